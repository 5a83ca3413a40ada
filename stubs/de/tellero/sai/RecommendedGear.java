// Stand-in for the car data type RecommendedGear, outside code not available here.
package de.tellero.sai;

public class RecommendedGear {
}
