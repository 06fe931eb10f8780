/*
 * Reports a tapped child row as its group index and child index.
 */
package com.talvivel.ruidaschool.player.listener;

public interface ChapterItemClickListener {
   void onChildClick(int groupPosition,int childPosition);
}
