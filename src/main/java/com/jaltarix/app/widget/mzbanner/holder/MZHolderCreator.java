package com.jaltarix.app.widget.mzbanner.holder;

/**
 * Makes a new page holder for each page the banner shows.
 */
public interface MZHolderCreator<VH extends MZViewHolder> {

    VH createViewHolder();
}
