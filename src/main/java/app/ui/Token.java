/*
 * Holds one public short kind value set by its constructor.
 */
package app.ui;

public final class Token
{
	public short kind;

	public Token(short k)
	{
		kind = k;
	}
}
