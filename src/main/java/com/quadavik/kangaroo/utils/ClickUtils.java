/*
 * Debounces clicks by comparing the current time with one static timestamp of the last accepted
 * click.
 */
package com.quadavik.kangaroo.utils;

public class ClickUtils
{
    /**
     * Shared by both checks and moved only when a click is accepted; e.g. accepted at 0 ms, a
     * click at 400 ms gives true and one at 600 ms is accepted.
     */
    private static long lastClickTime;

    /**
     * 单击事件，判断500ms内是否连续单击
     * @return true/false
     */
    public static boolean isFastDoubleClick() {

        long time = System.currentTimeMillis();
        if ( time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;

        return false;
    }


    /**
     * 单击事件，判断1000ms内是否连续单击
     * @return true/false
     */
    public static boolean isFastDoubleLongClick() {

        long time = System.currentTimeMillis();
        if ( time - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = time;

        return false;
    }

}
