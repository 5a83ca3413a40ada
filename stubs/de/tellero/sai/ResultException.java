// Stand-in for the car data type ResultException, outside code not available here.
package de.tellero.sai;

/** Thrown by an SAIClient command the car answers with a failure code. */
public class ResultException extends Exception {
    private final int resultCode;

    public ResultException(int pResultCode) {
        super("SAI command failed with result code " + pResultCode);
        resultCode = pResultCode;
    }

    public int getResultCode() { return resultCode; }
}
