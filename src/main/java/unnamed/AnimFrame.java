package unnamed;

/**
 * One keyframe (hitbox) of a move: the body frame, up to three effect layers (1-based ids into
 * GameData.animations, 0 none) with their offsets, and what it spawns (0 nothing, 100 and above a
 * missile of id moveId - 100, else a 1-based GameData.equipmentData entry).
 */
public class AnimFrame {
    public int frameId;
    public int offsetX;
    public int offsetY;
    public int moveId;
    public int animIdA;
    public int animIdB;
    public int animIdC;
    public int layerAX;
    public int layerAY;
    public int layerBX;
    public int layerBY;
    public int layerCX;
    public int layerCY;
}
