/**
 * Stand-in for the unserved library android-pickers (package cn.addapp.pickers.listeners): only the members this
 * project calls.
 */
package cn.addapp.pickers.listeners;

/**
 * Hears the item chosen in a SinglePicker when its submit button is pressed.
 */
public interface OnItemPickListener<T> {
    void onItemPicked(int index, T item);
}
