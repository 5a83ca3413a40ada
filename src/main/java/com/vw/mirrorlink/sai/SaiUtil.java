/*
 * Static helpers for SAI values: unit normalisation to kilometres, a prefix check on vehicle ids,
 * and a connection assertion.
 */
package com.vw.mirrorlink.sai;

import com.vw.mirrorlink.util.GeoUtil;
import com.vw.mirrorlink.util.LogHelper;
import com.vw.mirrorlink.util.StringUtil;

import de.tellero.sai.TotalDistance;
import de.tellero.sai.VehicleSpeed;
import de.tellero.sai.client.SAIClient;

public class SaiUtil {
    private static final LogHelper LOG = new LogHelper(SaiUtil.class);

    /**
     * Returns NaN when the value, its unit or the object is missing. Miles are converted, and any
     * other unit is taken as kilometres as is.
     */
    public static double getDistanceKilometers(TotalDistance pTotalDistance) {
        double retVal;

        if(pTotalDistance == null || pTotalDistance.getDistanceValue() == null || pTotalDistance.getUnit() == null) {
            retVal = Double.NaN;

        } else if(pTotalDistance.getUnit() == TotalDistance.UnitEnumeration.MI) {
            retVal = GeoUtil.milesToKilometers(pTotalDistance.getDistanceValue().doubleValue());

        } else {
            retVal = pTotalDistance.getDistanceValue().doubleValue();
        }

        return retVal;
    }

    /**
     * Same rules as for distance. The miles-to-kilometres factor also converts mph to km/h,
     * because the per-hour part is unchanged.
     */
    public static double getSpeedKmH(VehicleSpeed pSpeed) {
        double retVal;

        if(pSpeed == null || pSpeed.getSpeed() == null || pSpeed.getUnit() == null) {
            retVal = Double.NaN;

        } else if(pSpeed.getUnit() == VehicleSpeed.UnitEnumeration.MPH) {
            retVal = GeoUtil.milesToKilometers(pSpeed.getSpeed().doubleValue());

        } else {
            retVal = pSpeed.getSpeed().doubleValue();
        }

        return retVal;
    }

    /**
     * Null or empty ids give false. Otherwise the id must start with one of the two prefixes.
     */
    public static boolean isVolkswagenVehicleId(String pId) {
        return !(StringUtil.isNullOrEmpty(pId))
                && (pId.startsWith("02")
                 || pId.startsWith("06"));
    }

    /**
     * Logs a stack trace before throwing, so the log shows where the call was made while
     * disconnected.
     */
    public static void assertConnected(SAIClient pSai) throws IllegalStateException {
        if(!pSai.isConnected()) {
            LOG.v("SAI client ", pSai, " is not connected, throwing exception");
            LOG.invocationWithStackTrace();

            throw new IllegalStateException("SAI client should be connected");
        }

        LOG.v("SAI client ", pSai, " is connected.");
    }
}
