// Stand-in for the car data protocol library's DataElement, outside code not available here.
package de.exlap;

import java.util.Date;

/** One named value of a DataObject; the type code says how to read it (0/7 number, 1 boolean, 4/8 string, 9 date). */
public class DataElement {
    private final String name;
    private final int type;
    private final Object value;

    public DataElement(String pName, int pType, Object pValue) {
        name = pName;
        type = pType;
        value = pValue;
    }

    public String getName() { return name; }
    public int getType() { return type; }
    public Object getValue() { return value; }
    public Double getValueAsDouble() { return value == null ? null : ((Number) value).doubleValue(); }
    public Integer getValueAsInteger() { return value == null ? null : ((Number) value).intValue(); }
    public Long getValueAsLong() { return value == null ? null : ((Number) value).longValue(); }
    public Boolean getValueAsBoolean() { return (Boolean) value; }
    public String getValueAsString() { return value == null ? null : value.toString(); }
    public Date getValueAsDate() { return (Date) value; }
}
