/*
 * RecordsItemDecoration calls getHeaderId to find where groups start, creates one holder with
 * onCreateHeaderViewHolder, and rebinds that same holder through onBindHeaderViewHolder for each
 * position.
 */
package com.lorvivo.app.xxj.widget.stickyheader;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Supplies the sticky headers drawn by RecordsItemDecoration. Adjacent positions with the same
 * header id share one header.
 */
public interface HeaderProvider {

    long getHeaderId(int position);

    RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position);
}
