package com.mivatro.uilib.vo;

import java.util.List;

/**
 * A module of the portal list. type picks the view that PortalView builds for it (1 is the
 * category grid); secondMenus holds a menu module's entries in order.
 */
public class PortalModuleVO {
    public int type;
    public List<SecondMenu> secondMenus;

    public static class SecondMenu {
        public String title;
    }
}
