// Stand-in for the live-class SDK's room protocol client (classroomproto), absent from the project.
package com.tortavo.classroomproto.bean;

/**
 * Place of a user's video in the top row of the class (sent by the room server).
 */
public class TopUserVideoIndex {
}
