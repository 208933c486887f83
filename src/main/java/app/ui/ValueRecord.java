/*
 * Plain data holder for a code, label, title and active flag.
 */
package app.ui;

public final class ValueRecord
{
    public short code;
    public String label;
    public String title;
    public boolean active;
}
