/*
 * Declares no fields or methods, so an instance carries only its type.
 */
package com.belnebex.cricworld.model.header;

public class RankPlayer {
}
