package game;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * Static helpers for sending messages and reading config values. An instance only wraps one
 * incoming payload as a DataInputStream.
 */
public class PacketSender
{

    private PacketSender( byte b, byte[] abyte0 )
    {
        input = new DataInputStream( new ByteArrayInputStream( abyte0 ) );
    }

    public static int lookupValue( int i )
    {

        return Config.getInstance().values[i];
    }

    public static int distanceTo( Monster monster )
    {
        // Player-to-monster distance, truncated to an int. Offsets of 3 and 4 give 5.
        return ( int ) Math.sqrt( ( ( World.getPlayer().x - monster.x ) * ( World.getPlayer().x - monster.x ) +
            ( World.getPlayer().y - monster.y ) * ( World.getPlayer().y - monster.y ) ) );
    }

    public static String getFirstText( UnitState unitstate )
    {
        return unitstate.items[0].getText();
    }

    // Shifts each character back by 556 plus its position modulo 9
    public static String unscramble( String s )
    {
        String s1 = "";
        for ( int i = 0; i < s.length(); i++ )
        {
            // For example, the character at index 10 is shifted back by 556 + 1 = 557.
            s1 = s1 + ( char ) ( ( s.charAt( i ) - 556 ) - i % 9 );
        }

        return new String( s1 );
    }

    public static void sendByte( byte b )
    {
        Network.getInstance().sendCommand( ( byte ) 1, b );
    }

    /**
     * Only type 44 is handled. A leading int is read and discarded, then a UTF string is passed
     * on. Any read error is swallowed, so a truncated payload is silently dropped.
     */
    public static void handlePacket( byte b, byte[] abyte0 )
    {
        try
        {
            PacketSender networkutil = new PacketSender( b, abyte0 );

            switch( b )
            {
                case 44: // ','
                    networkutil.getInput().readInt();
                    AutoFarm.handlePetMessage( networkutil.getInput().readUTF() );
                    break;
               
                default:
                    break;
            }
        }
        catch ( Exception exception )
        {
        }
    }

    public static void sendString( int i, String s, int j )
    {
        Network.getInstance().sendText( 1, s, -1 );
    }

    public static void sendPair( MenuList menulist, MenuList menulist1, int i )
    {
        Network.getInstance().sendSelection( menulist, menulist1, 1 );
    }

    public static void sendShortByte( short word0, byte byte0 )
    {
        Network network = Network.getInstance();
        Packet networkmessage = null;
        try
        {
            // Type 32 carries a short followed by a byte.
            networkmessage = new Packet( ( byte ) 32 );
            networkmessage.getOutput().writeShort( word0 );
            networkmessage.getOutput().writeByte( byte0 );
            network.connection.send( networkmessage );
        }
        catch ( Exception exception )
        {
            exception.printStackTrace();
        }
        finally
        {
            networkmessage.close();
        }

    }

    public static boolean isBlocked()
    {
        // Blocked when mode is 5 or 14, or when health is zero or below.
        return !( World.getPlayer().mode != 5 && World.getPlayer().mode != 14 && World.getPlayer().hp > 0 );
    }

    public static int getCurrentCount()
    {
        return Config.getInstance().stats.count;
    }

    public static int getHpAt( int i )
    {
        return Config.getInstance().hpValues[i];
    }

    public static void showMessage( String s )
    {
        Config.messages.show( s, 0 );
    }

    public static boolean isEnabled( int i )
    {
        return SkillCheck.isAvailable( i );
    }

    /**
     * The minimum includes index 0, but the search only runs from slots.length-1 down to 1. It
     * returns the highest such index at the minimum. It returns -1 when only index 0 holds the
     * minimum or on any exception.
     */
    public static int findLowestIndex()
    {
        try
        {
            int i = lookupValue( 0 );
            for ( int j = Config.getInstance().slots.length - 1; j > 0; j-- )
            {
                i = Math.min( i, lookupValue( j ) );
            }

            for ( int k = Config.getInstance().slots.length - 1; k > 0; k-- )
            {
                if ( lookupValue( k ) <= i )
                {
                    return k;
                }
            }

        }
        catch ( Exception exception )
        {
        }
        return  -1;
    }

    public static void sendCommand( int i )
    {
        Network.getInstance().sendCommand( ( byte ) 1, 521 );
    }

    public static void sendShort( int i )
    {
        Network.getInstance().sendAction( ( byte ) 0, ( byte ) 1, ( byte ) -1, ( short ) i );
    }

    public DataInputStream getInput()
    {
        return input;
    }

    private DataInputStream input;
}
