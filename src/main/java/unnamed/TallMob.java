package unnamed;

/** A monster whose hit effect is drawn higher (tall). */
public class TallMob extends MobType {
}
