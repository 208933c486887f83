package unnamed;

/** app.ui2's named list ("vEff", "item", …), so the bot's menus open in App.menu. */
public class EntityList extends app.ui2.MenuList {

    public EntityList(String name) {
        super(name);
    }
}
