/*
 * Stand-in for the options picker library (com.bigkoo.pickerview, com.contrarywind): a small
 * working replacement written from this app's calls.
 */
package com.contrarywind.interfaces;

/** An item of the options picker; the picker shows getPickerViewText(). */
public interface IPickerViewData {
    String getPickerViewText();
}
