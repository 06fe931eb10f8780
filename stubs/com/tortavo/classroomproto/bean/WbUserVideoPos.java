// Stand-in for the live-class SDK's room protocol client (classroomproto), absent from the project.
package com.tortavo.classroomproto.bean;

/**
 * Position of a user's video window on the whiteboard (sent by the room server).
 */
public class WbUserVideoPos {
}
