// Stand-in for Android-PickerView's wheel (com.contrarywind:wheelview 4.1.0, not served): an item that names its own text.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
