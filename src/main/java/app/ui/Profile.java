/*
 * Plain record of a named profile's health cap, timer, flags, speaker and timestamps; the named
 * constructor leaves maxHp at 20.
 */
package app.ui;

public final class Profile {

    public int maxHp;
    public int secondsLeft;
    public String name;
    public boolean active;
    public boolean visible;
    public Character speaker;
    public long lastUsed;
    public long createdAt;

    public Profile(String name) {
        this.maxHp = 70;
        this.name = name;
        this.maxHp = 20;
    }

    public Profile() {
    }
}
