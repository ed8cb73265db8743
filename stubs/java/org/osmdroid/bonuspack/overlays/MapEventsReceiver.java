/*
 * Stand-in for org.osmdroid.bonuspack.overlays.MapEventsReceiver of OSMBonusPack (not on Maven Central):
 * the interface moved into osmdroid core as org.osmdroid.events.MapEventsReceiver, with the same methods.
 */
package org.osmdroid.bonuspack.overlays;

public interface MapEventsReceiver extends org.osmdroid.events.MapEventsReceiver {
}
