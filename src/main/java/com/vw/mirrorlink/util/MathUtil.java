package com.vw.mirrorlink.util;

import android.graphics.PointF;
import android.graphics.RectF;

/**
 * <p>
 * Collection of math related operations, mainly to do operations on numbers (which aren't
 * available in standard Math class or that are very small).
 * </p>
 *
 */
public final class MathUtil {

    private static final LogHelper LOG = new LogHelper(MathUtil.class);

    /**
     * <p>
     * Square root of 2 (=1.414...)
     * </p>
     */
    public static final double SQRT_OF_2 = Math.sqrt(2.0);

    /**
     * Right angles in radians; for example, NINETY_RAD is about 1.5708.
     */
    public static final double NINETY_RAD = Math.toRadians(90.0);
    public static final double ONEEIGHTY_RAD = Math.toRadians(180.0);
    public static final double TWOSEVENTY_RAD = Math.toRadians(270.0);
    public static final double THREESIXTY_RAD = Math.toRadians(360.0);

    /**
     * Rounds half up; interpolate(0, 10, 0.25) gives 2.5, which becomes 3.
     */
    public static int interpolate(final int pStart, final int pEnd, final double pProgress) {
        return (int) Math.round(interpolate((double) pStart, (double) pEnd, pProgress));
    }

    /**
     * Progress is not clamped: 0 gives the start, 1 gives the end, and values outside [0, 1]
     * extrapolate.
     */
    public static double interpolate(final double pStart, final double pEnd, final double pProgress) {
        return pStart + (pEnd - pStart) * pProgress;
    }

    /**
     * <p>
     * Rounds the given double to the given number of decimal places. Providing a number of decimal places below 1
     * will round to the integer part.
     * </p>
     *
     * @param pValue         The number to round
     * @param pDecimalPlaces The number of decimal places to round for
     * @return The rounded value
     */
    public static double round(final double pValue, final int pDecimalPlaces) {
        double result;
        if (pDecimalPlaces < 1) {
            result = Math.round(pValue);
        }
        else {
            // Example: round(1.23456, 2) scales to 123.456, rounds to 123 and divides back to
            // 1.23.
            double multFactor = Math.pow(10.0, pDecimalPlaces);
            result = Math.round(pValue * multFactor) / (Math.pow(10.0, pDecimalPlaces));
        }

        return result;
    }

    /**
     * <p>
     * Rounds the given float to the given number of decimal places. Providing a number of decimal places below 1
     * will round to the integer part.
     * </p>
     *
     * @param pValue         The number to round
     * @param pDecimalPlaces The number of decimal places to round for
     * @return The rounded value
     */
    public static float round(final float pValue, final int pDecimalPlaces) {
        return (float) round((double) pValue, pDecimalPlaces);
    }

    /**
     * With no further values, pFirst is returned; min(5, 3, 8) is 3.
     */
    public static int min(final int pFirst, final int... pRest) {
        return pRest == null || pRest.length == 0 ? pFirst : Math.min(pFirst, min(pRest));
    }

    /**
     * Walks clockwise (decreasing angle) from alphaC on the origin-centred ellipse until the chord
     * from the start point reaches length r. Returns the negative angle offset and writes the
     * point into p if p is non-null. Returns null if r exceeds twice both radii or no point is
     * found within half a turn.
     */
    public static Double findClockwiseFirstApproximateIntersection(final double alphaC,
                                                                   final double r, final double rx, final double ry,
                                                                   final PointF p) {

        Double result = null;

        if ((r > 2 * rx) && (r > 2 * ry)) {
            return null;
        }

        // compute angular step size
        double delta = THREESIXTY_RAD / approximateEllipseCircumference2(rx, ry);

        double deltaAlpha = 0.0f;
        for (; deltaAlpha <= Math.PI; deltaAlpha += delta) {
            double alphaP = alphaC - deltaAlpha;
            double distance = distanceE(rx, ry, alphaC, alphaP);
            if (distance >= r) {
                if (p != null) {
                    p.x = (float) (Math.cos(alphaP) * rx);
                    p.y = (float) (Math.sin(alphaP) * ry);
                }

                result = -deltaAlpha;
                break;
            }
        }
        return result;
    }

    /**
     * Straight-line distance between the points at parametric angles alpha and beta; on a unit
     * circle, 0 and pi/2 give sqrt(2).
     */
    public static double distanceE(final double rx, final double ry,
                                   final double alpha, final double beta) {

        double dx = Math.cos(alpha) - Math.cos(beta);
        double dy = Math.sin(alpha) - Math.sin(beta);

        return Math.sqrt(square(dx * rx) + square(dy * ry));
    }

    /**
     * The result is exact for a circle: rx = ry = 1 gives 2*pi.
     */
    public static double approximateEllipseCircumference(final double pRx, final double pRy) {
        return THREESIXTY_RAD * Math.sqrt((pRx * pRx + pRy * pRy) / 2);
    }

    /**
     * Ramanujan's second approximation. Equal radii give h = 0 and 2*pi*r. Two zero radii give h =
     * 0/0, which is NaN.
     */
    public static double approximateEllipseCircumference2(final double rx, final double ry) {
        double a = Math.max(rx, ry);
        double b = Math.min(rx, ry);
        double h = square(a - b) / square(a + b);

        return Math.PI * (a + b) * (1 + (3.0f * h) / (10 + Math.sqrt(4 - 3 * h)));
    }

    private static double square(final double pVal) {
        return pVal * pVal;
    }

    /**
     * <p>
     * Calculates angle in radians, taking account of X- and Y-quadrant.
     * </p>
     *
     * @param pX The x coordinate.
     * @param pY The y coordinate.
     * @return The angle between 0 and 2*pi.
     */
    public static double angle(final double pX, final double pY) {
        // The result is in [0, 2*pi). For example, (-1, 1) gives 3*pi/4 and (1, -1) gives 7*pi/4.
        // The point (0, 0) falls in the pX == 0 branch and yields 3*pi/2.
        double result = Math.PI;

        if (pX == 0) {
            result = (pY > 0) ? Math.PI / 2 : 3 * Math.PI / 2;
        }
        else {
            if (pY == 0) {
                result = (pX > 0) ? 0 : Math.PI;
            }
            else {
                result = Math.atan(pY / pX);
                if (pX < 0) {
                    result += Math.PI;
                }
                else {
                    if (pY <= 0) {
                        result += 2 * Math.PI;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Solves the quadratic equation, returning both solutions.
     *
     * @param pA Must be != 0.
     * @return The solutions.
     */
    public static double[] solveQuadraticEquation(final double pA, final double pB, final double pC) {
        // A negative discriminant makes both roots NaN. The "+ sqrt" root comes first, which is
        // the larger one when pA > 0.
        double b = pB;
        double discriminant = b * b - 4 * pA * pC;
        double sqrt = Math.sqrt(discriminant);

        return new double[]{(-b + sqrt) / (2 * pA), (-b - sqrt) / (2 * pA)};
    }

    private static int min(final int[] pValues) {
        // An empty array yields Integer.MAX_VALUE; the public min only calls this with at least
        // one value.
        int result = Integer.MAX_VALUE;
        for (int i = 0; i < pValues.length; i++) {
            if (pValues[i] < result) {
                result = pValues[i];
            }
        }
        return result;
    }

    /**
     * Calculates the side length of the square, inscribed in a circle with the given radius.
     *
     * @param pRadius The radius to calculate for.
     * @return The side length of the square.
     */
    public static double getInscribedSquareSideLength(final double pRadius) {
        // Equals r * sqrt(2); r = 1 gives about 1.414.
        return 2 * pRadius / SQRT_OF_2;
    }

    /**
     * Sets the {@link android.graphics.RectF} that forms the inscribed square for a circle of the given center and
     * radius.
     *
     * @param pCenterX The x coordinate of the circle center.
     * @param pCenterY The y coordinate of the circle center.
     * @param pRadius  The circle radius.
     * @param pTarget  The RectF to set.
     */
    public static void getInscribedSquareForCircle(final double pCenterX, final double pCenterY,
                                                   final double pRadius, final RectF pTarget) {

        double side = getInscribedSquareSideLength(pRadius);
        double half = side / 2;

        pTarget.left = (float) (pCenterX - half);
        pTarget.top = (float) (pCenterY - half);
        pTarget.right = (float) (pCenterX + half);
        pTarget.bottom = (float) (pCenterY + half);
    }

    /**
     * <p>
     * Normalizes the given angle to a value between 0 and 2*pi (0 if exactly a multiple of 2*pi is given as input).
     * Negative values are supported.
     * </p>
     *
     * @param pAngRad The angle in radians.
     * @return The normalized angle.
     */
    public static double normalize(final double pAngRad) {
        double result;

        if (pAngRad < 0) {
            // Example: -pi/2 gives factor 0 and result 3*pi/2. For -2*pi the remainder is 0, so
            // the factor drops to 0 and the result is 0 instead of 2*pi.
            long factor = (long) (-pAngRad / THREESIXTY_RAD);
            if ((-pAngRad % THREESIXTY_RAD) == 0) {
                factor -= 1;
            }
            result = pAngRad + (factor + 1) * THREESIXTY_RAD;
        }
        else {
            // Non-negative input keeps the remainder only; 5*pi/2 becomes pi/2.
            result = pAngRad % THREESIXTY_RAD;
        }

        return result;
    }

    /**
     * <p>
     * Normalizes the given angle to a value between 0 and 2*pi (0 if exactly a multiple of 2*pi is given as input).
     * Negative values are supported.
     * </p>
     *
     * @param pAngRad The angle in radians.
     * @return The normalized angle.
     */
    public static float normalize(final float pAngRad) {
        return (float) normalize((double) pAngRad);
    }

    public static double distance(final PointF pP1, final PointF pP2) {
        double result = Math.sqrt(square(pP1.x - pP2.x) + square(pP1.y - pP2.y));

        return result;
    }

    /**
     * Integer division truncates; max 4, current 3 and total 100 give 75. A max of 0 throws
     * ArithmeticException.
     */
    public static int getWidthForWaypointDetalGraph(int max, int current, int total) {
        int ret = (current * total) / max;
        return ret;
    }

    @SuppressWarnings("unused")
    private MathUtil() {
        /**
         * Hiding unused constructor for utility class.
         */
    }
}
