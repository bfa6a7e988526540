/*
 * Stand-in for the RongCloud IM SDK (io.rong), a cloud service that cannot be had here: it keeps
 * what the app registers and sets. See README.md.
 */
package io.rong.imlib.model;

public class Message {
}
