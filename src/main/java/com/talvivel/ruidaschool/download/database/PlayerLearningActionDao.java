/*
 * Reads and changes learning records in player_learning_action, mostly keyed by uid and synstatus.
 * Records are inserted, their sync state is moved on by the update queries, and they are removed
 * by state.
 */
package com.talvivel.ruidaschool.download.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface PlayerLearningActionDao {
    @Insert
    void insertPlayerAction(PlayerLearningAction playerLearningAction);

    /**
     * Changes every row for this video and course pair, not only the latest one.
     */
    @Query("update player_learning_action set synstatus =:state,videoTimeEnd = :videoTimeEnd,sysTimeEnd = :sysTimeEnd where videoID = :videoID and cwareID =:cwareID")
    void updatePlayerActionState(int state, String videoID, String cwareID, String videoTimeEnd, String sysTimeEnd);

    /**
     * Rows already at synstatus 1 are left alone; every other row of this uid gets the new state.
     */
    @Query("update player_learning_action set synstatus =:state where uid = :uid and synstatus !=1")
    void updatePlayActionStateForUnRead(int type, int state, String uid);


    /**
     * limit 0,:limit starts at offset 0; with no ORDER BY, which rows come back is up to SQLite.
     */
    @Query("select * from player_learning_action where uid = :uid and  synstatus=:state limit 0,:limit")
    List<PlayerLearningAction> getPlayerActionForUid(String uid, int state,int limit);

    @Query("select * from player_learning_action where uid = :uid and videoID = :videoID and cwareID =:cwareID and synstatus=:state limit 0,:limit")
    List<PlayerLearningAction> getPlayerActionForVideoId(String uid, String videoID, String cwareID, int state, int limit);

    @Update
    void updatePlayerAction(PlayerLearningAction playerLearningAction);

    /**
     * Removes every row of the uid with that state; a state no row has deletes nothing.
     */
    @Query("Delete from player_learning_action where synstatus=:state and uid= :uid")
    void deletePlayActionForState(int state, String uid);
}
