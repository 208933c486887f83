package unnamed;

/** A monster whose hit effect is drawn higher (the largest). */
public class GiantMob extends MobType {
}
