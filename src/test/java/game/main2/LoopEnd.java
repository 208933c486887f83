package game.main2;

/** Waits until no thread runs a MIDlet's main loop any more, so a test can run frames by hand. */
public final class LoopEnd {

    public static void await(Class loop) throws InterruptedException {
        for (int i = 0; i < 250 && running(loop); i++) {
            Thread.sleep(20);
        }
    }

    private static boolean running(Class loop) {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (int i = 0; i < stack.length; i++) {
                if (stack[i].getClassName().equals(loop.getName()) && stack[i].getMethodName().equals("run")) {
                    return true;
                }
            }
        }
        return false;
    }
}
