/*
 * Value and text contract for selectable period beans; the constant names both properties.
 */
package net.drasazo.util.bean;

public interface Option {

    public static final String[] WITH_FOR_OPTION = new String[] { "optionValue", "optionText" };

    public Object getOptionValue();
    public Object getOptionText();
    
}
