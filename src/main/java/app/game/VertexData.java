package app.game;

/**
 * Plain holder of index, byte and short arrays, with no behaviour.
 */
public final class VertexData {

  public short[] indices;
  public byte[] bytes;
  public short[] shorts;
}
