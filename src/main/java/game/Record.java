package game;

public final class Record {

    public boolean active;
    public int power;
    public int health;
    public String title;
    public boolean visible;
    public long startTime;
    public long endTime;
    public GameCharacter owner;

    public Record() {
    }

    public Record(String title) {
        this.health = 70;
        this.title = title;
        this.health = 20;
    }
}
