/*
 * Stand-in for the ad network's banner placement (see ActivityHelper); NONE places no banner.
 */
package com.mivorio.dev15409.app14670;

public enum LayoutMode {
    NONE
}
