/*
 * Gathers static helpers that read shared game state from Config and World and send requests
 * through the Network singleton. handlePacket is the only path that creates an instance: it wraps
 * the payload bytes in a DataInputStream and switches on the packet type, forwarding only type 44
 * to AutoFarm as a pet message. The other methods are independent one-call wrappers. The zone
 * helpers index Config's zone arrays directly, so a zone number outside them throws.
 */
package game;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class PacketSender
{

    private PacketSender( byte type, byte[] data )
    {
        // The type argument is not kept; only the payload is wrapped for reading.
        input = new DataInputStream( new ByteArrayInputStream( data ) );
    }

    public static int playersInZone( int zone )
    {

        // A zone outside zonePlayers throws ArrayIndexOutOfBoundsException; findEmptiestZone turns
        // that into -1 through its catch.
        return Config.getInstance().zonePlayers[zone];
    }

    public static int distanceTo( Monster monster )
    {
        // Euclidean distance from the player, truncated to int: dx 3 and dy 4 give 5.
        return ( int ) Math.sqrt( ( ( World.getPlayer().x - monster.x ) * ( World.getPlayer().x - monster.x ) +
            ( World.getPlayer().y - monster.y ) * ( World.getPlayer().y - monster.y ) ) );
    }

    public static String getFirstText( UnitState stack )
    {
        // Reads only the first item, so an empty items array throws.
        return stack.items[0].getText();
    }

    // Shifts each character back by 556 plus its position modulo 9
    public static String unscramble( String s )
    {
        String result = "";
        for ( int i = 0; i < s.length(); i++ )
        {
            result = result + ( char ) ( ( s.charAt( i ) - 556 ) - i % 9 );
        }

        return result;
    }

    public static void sendPkFlag( byte flag )
    {
        Network.getInstance().sendCommand( ( byte ) 1, flag );
    }

    public static void handlePacket( byte type, byte[] data )
    {
        try
        {
            PacketSender reader = new PacketSender( type, data );

            // Other types are ignored, and any read failure, such as a payload too short for its
            // fields, is swallowed by the empty catch.
            switch( type )
            {
                // A type 44 payload is an int, which is read and dropped, then a UTF string that
                // is passed on.
                case 44:
                    reader.getInput().readInt();
                    AutoFarm.handlePetMessage( reader.getInput().readUTF() );
                    break;
               
                default:
                    break;
            }
        }
        catch ( Exception exception )
        {
        }
    }

    public static void sendBeanRequest( int kind, String text, int target )
    {
        Network.getInstance().sendText( 1, text, -1 );
    }

    public static void sendPetTargets( MenuList targets, MenuList others, int mode )
    {
        Network.getInstance().sendSelection( targets, others, 1 );
    }

    public static void sendMenuPick( short npc, byte entry )
    {
        Network network = Network.getInstance();
        Packet packet = null;
        try
        {
            // Packet 32 carries the npc id as a short followed by the entry as a byte. Errors are
            // printed, not rethrown.
            packet = new Packet( ( byte ) 32 );
            packet.getOutput().writeShort( npc );
            packet.getOutput().writeByte( entry );
            network.connection.send( packet );
        }
        catch ( Exception exception )
        {
            exception.printStackTrace();
        }
        finally
        {
            packet.close();
        }

    }

    public static boolean isKnockedOut()
    {
        // Knocked out when mode is 5 or 14, or when health is zero or below.
        return !( World.getPlayer().mode != 5 && World.getPlayer().mode != 14 && World.getPlayer().hp > 0 );
    }

    public static int getTreeBeans()
    {
        return Config.getInstance().stats.count;
    }

    public static int zoneLimit( int zone )
    {
        return Config.getInstance().zoneLimits[zone];
    }

    public static void showMessage( String s )
    {
        Config.messages.show( s, 0 );
    }

    public static boolean hasEffect( int effectId )
    {
        return SkillCheck.isAvailable( effectId );
    }

    /**
     * The minimum includes zone 0, but the search only runs from zones.length-1 down to 1. It
     * returns the highest such index at the minimum. It returns -1 when only index 0 holds the
     * minimum or on any exception.
     */
    public static int findEmptiestZone()
    {
        // If zones is longer than zonePlayers, the index lookup throws and the catch yields -1.
        try
        {
            int i = playersInZone( 0 );
            for ( int j = Config.getInstance().zones.length - 1; j > 0; j-- )
            {
                i = Math.min( i, playersInZone( j ) );
            }

            // Counts [2, 5, 2] give minimum 2, and the scan from the top returns 2. Counts [1, 3,
            // 2] give minimum 1, which only zone 0 holds, so the result is -1.
            for ( int k = Config.getInstance().zones.length - 1; k > 0; k-- )
            {
                if ( playersInZone( k ) <= i )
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

    public static void buyTdlt( int itemId )
    {
        Network.getInstance().sendCommand( ( byte ) 1, 521 );
    }

    public static void useItem( int itemId )
    {
        // The item id is narrowed to a short, so ids above 32767 wrap.
        Network.getInstance().useItem( ( byte ) 0, ( byte ) 1, ( byte ) -1, ( short ) itemId );
    }

    public DataInputStream getInput()
    {
        return input;
    }

    /**
     * Set once in the constructor; handlePacket reads the payload fields through it in order.
     */
    private DataInputStream input;
}
