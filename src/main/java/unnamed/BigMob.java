package unnamed;

/** A monster whose hit effect is drawn higher (large). */
public class BigMob extends MobType {
}
