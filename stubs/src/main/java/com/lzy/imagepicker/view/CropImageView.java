/* Stand-in for ImagePicker 0.6.1 (com.lzy.imagepicker), which no registry here serves: only the crop frame shape
   that ImagePicker.setStyle takes (this stand-in does not crop). */
package com.lzy.imagepicker.view;

public class CropImageView {
    public enum Style {RECTANGLE, CIRCLE}
}
