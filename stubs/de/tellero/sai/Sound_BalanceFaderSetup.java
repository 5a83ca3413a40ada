// Stand-in for the car data type Sound_BalanceFaderSetup, outside code not available here.
package de.tellero.sai;

public class Sound_BalanceFaderSetup {
}
