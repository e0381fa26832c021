/*
 * Maps an integer preset code to a newly built GPUImage filter for rendering a photo. Most codes
 * yield a GPUImageFilterGroup that runs a fixed chain of colour adjustments in the order they are
 * added. Each stage takes the previous stage's output, so reordering the addFilter calls changes
 * the result. Two codes return a single emboss or sketch filter, and GROUP chains those two into a
 * dissolve blend. No state is shared: every call constructs fresh filter objects that the caller
 * owns, and unknown codes return null.
 */
package com.evrovex.diary.gpuimagefilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDissolveBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOpacityFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

public class GPUImageUtils {

    /**
     * Preset codes passed to getFilter, where each one that is used is a case label, so the values
     * must stay distinct; a code with no case, such as 9, gets null.
     */
    public static final int BRIGHTNESS = 1;
    public static final int EXPOSURE = 2;
    public static final int CONTRAST = 3;
    public static final int SATURATION = 4;
    public static final int GAMMA = 5;
    public static final int COLOR_INVERT = 6;
    public static final int GRAYSCALE = 7;
    public static final int MONOCHROME = 8;
    public static final int GAUSSIAN_BLUR = 9;
    public static final int SKETCH = 10;
    public static final int EMBOSS = 11;

    public static final int GROUP = 100;

    /**
     * Builds the filter by switching on filterType and never caches it, so two calls return
     * independent instances; callers must handle null for any code without a case.
     */
    public static GPUImageFilter getFilter(int filterType) {
        GPUImageFilter filter;
        switch (filterType) {
            case BRIGHTNESS:
                // Stages apply top to bottom. Brightness adds 0.13 to each channel, exposure
                // multiplies by 2^0.25 (about 1.19), and gamma raises to the power 0.86, so a
                // mid-grey of 0.5 under gamma alone becomes about 0.55. Opacity 1.00, hue 0 and
                // sharpen 0 leave the image as it is.
                filter = new GPUImageFilterGroup();
                ((GPUImageFilterGroup) filter).addFilter(new GPUImageBrightnessFilter(0.13f));
                ((GPUImageFilterGroup) filter).addFilter(new GPUImageExposureFilter(0.25f));
                ((GPUImageFilterGroup) filter).addFilter(new GPUImageContrastFilter(1.04f));
                ((GPUImageFilterGroup) filter).addFilter(new GPUImageSaturationFilter(1.08f));
                ((GPUImageFilterGroup) filter).addFilter(new GPUImageGammaFilter(0.86f));
                ((GPUImageFilterGroup) filter).addFilter(new GPUImageOpacityFilter(1.00f));
                ((GPUImageFilterGroup) filter).addFilter(new GPUImageHueFilter(0f));
                ((GPUImageFilterGroup) filter).addFilter(new GPUImageSharpenFilter(0.00f));
                ((GPUImageFilterGroup) filter).addFilter(new GPUImageWhiteBalanceFilter(4355.83f, 0.00f));
                break;

            case GRAYSCALE:
                // Saturation 0 mixes every pixel fully to its luminance, which removes colour.
                // Brightness 0, exposure 0, contrast 1.00 and white balance 5000 with tint 0 are
                // neutral settings, so gamma 1.18 and a slight sharpen are the only other changes.
                filter = new GPUImageFilterGroup();
                ((GPUImageFilterGroup) filter).addFilter(new GPUImageBrightnessFilter(0.00f));
                ((GPUImageFilterGroup) filter).addFilter(new GPUImageExposureFilter(0.00f));
                ((GPUImageFilterGroup) filter).addFilter(new GPUImageContrastFilter(1.00f));
                ((GPUImageFilterGroup) filter).addFilter(new GPUImageSaturationFilter(0.00f));
                ((GPUImageFilterGroup) filter).addFilter(new GPUImageGammaFilter(1.18f));
                ((GPUImageFilterGroup) filter).addFilter(new GPUImageOpacityFilter(1.00f));
                ((GPUImageFilterGroup) filter).addFilter(new GPUImageHueFilter(0f));
                ((GPUImageFilterGroup) filter).addFilter(new GPUImageSharpenFilter(0.02f));
                ((GPUImageFilterGroup) filter).addFilter(new GPUImageWhiteBalanceFilter(5000.00f, 0.00f));
                break;
            case EXPOSURE:
                // Contrast 0.75 pulls channels toward 0.5, so 0.9 becomes (0.9 - 0.5) * 0.75 + 0.5
                // = 0.8, while saturation 1.33 pushes colours away from grey.
                filter = new GPUImageFilterGroup();
                ((GPUImageFilterGroup) filter).addFilter(new GPUImageBrightnessFilter(0.02f));
                ((GPUImageFilterGroup) filter).addFilter(new GPUImageExposureFilter(0.12f));
                ((GPUImageFilterGroup) filter).addFilter(new GPUImageContrastFilter(0.75f));
                ((GPUImageFilterGroup) filter).addFilter(new GPUImageSaturationFilter(1.33f));
                ((GPUImageFilterGroup) filter).addFilter(new GPUImageGammaFilter(0.96f));
                ((GPUImageFilterGroup) filter).addFilter(new GPUImageOpacityFilter(1.00f));
                ((GPUImageFilterGroup) filter).addFilter(new GPUImageHueFilter(0f));
                ((GPUImageFilterGroup) filter).addFilter(new GPUImageSharpenFilter(0.15f));
                ((GPUImageFilterGroup) filter).addFilter(new GPUImageWhiteBalanceFilter(10000.00f, 0.00f));
                break;
            case MONOCHROME:
                // Saturation 1.40 strengthens colour rather than removing it, and hue 3.43 rotates
                // every hue by a small fixed amount.
                filter = new GPUImageFilterGroup();
                ((GPUImageFilterGroup) filter).addFilter(new GPUImageBrightnessFilter(0.01f));
                ((GPUImageFilterGroup) filter).addFilter(new GPUImageExposureFilter(0.06f));
                ((GPUImageFilterGroup) filter).addFilter(new GPUImageContrastFilter(0.94f));
                ((GPUImageFilterGroup) filter).addFilter(new GPUImageSaturationFilter(1.40f));
                ((GPUImageFilterGroup) filter).addFilter(new GPUImageGammaFilter(1.29f));
                ((GPUImageFilterGroup) filter).addFilter(new GPUImageOpacityFilter(1.00f));
                ((GPUImageFilterGroup) filter).addFilter(new GPUImageHueFilter(3.43f));
                ((GPUImageFilterGroup) filter).addFilter(new GPUImageSharpenFilter(0.25f));
                ((GPUImageFilterGroup) filter).addFilter(new GPUImageWhiteBalanceFilter(10000.00f, 0.00f));
                break;
            case SATURATION:
                // Exposure -0.49 scales channels by 2^-0.49, about 0.71, and gamma 0.62 then lifts
                // midtones, taking 0.5 to about 0.65, so the two partly offset each other in the
                // middle range.
                filter = new GPUImageFilterGroup();
                ((GPUImageFilterGroup) filter).addFilter(new GPUImageBrightnessFilter(0.10f));
                ((GPUImageFilterGroup) filter).addFilter(new GPUImageExposureFilter(-0.49f));
                ((GPUImageFilterGroup) filter).addFilter(new GPUImageContrastFilter(1.08f));
                ((GPUImageFilterGroup) filter).addFilter(new GPUImageSaturationFilter(1.33f));
                ((GPUImageFilterGroup) filter).addFilter(new GPUImageGammaFilter(0.62f));
                ((GPUImageFilterGroup) filter).addFilter(new GPUImageOpacityFilter(1.00f));
                ((GPUImageFilterGroup) filter).addFilter(new GPUImageHueFilter(0f));
                ((GPUImageFilterGroup) filter).addFilter(new GPUImageSharpenFilter(0.42f));
                ((GPUImageFilterGroup) filter).addFilter(new GPUImageWhiteBalanceFilter(4785.28f, 0.00f));
                break;
            case GAMMA:
                // This chain and COLOR_INVERT are the only ones that end with an RGB filter, which
                // multiplies each channel after all other stages: white (1, 1, 1) leaves as (0.52,
                // 0.60, 0.92), a blue cast.
                filter = new GPUImageFilterGroup();
                ((GPUImageFilterGroup) filter).addFilter(new GPUImageBrightnessFilter(-0.04f));
                ((GPUImageFilterGroup) filter).addFilter(new GPUImageExposureFilter(0.06f));
                ((GPUImageFilterGroup) filter).addFilter(new GPUImageContrastFilter(0.75f));
                ((GPUImageFilterGroup) filter).addFilter(new GPUImageSaturationFilter(2.00f));
                ((GPUImageFilterGroup) filter).addFilter(new GPUImageGammaFilter(0.76f));
                ((GPUImageFilterGroup) filter).addFilter(new GPUImageOpacityFilter(1.00f));
                ((GPUImageFilterGroup) filter).addFilter(new GPUImageHueFilter(0f));
                ((GPUImageFilterGroup) filter).addFilter(new GPUImageSharpenFilter(0.56f));
                ((GPUImageFilterGroup) filter).addFilter(new GPUImageWhiteBalanceFilter(10000.00f, 0.00f));
                ((GPUImageFilterGroup) filter).addFilter(new GPUImageRGBFilter(0.52f, 0.60f, 0.92f));
                break;
            case CONTRAST:
                // Sharpen 2.26 is the strongest in this file, and hue 0.39 adds a slight rotation
                // on top of the raised contrast and saturation.
                filter = new GPUImageFilterGroup();
                ((GPUImageFilterGroup) filter).addFilter(new GPUImageBrightnessFilter(0.10f));
                ((GPUImageFilterGroup) filter).addFilter(new GPUImageExposureFilter(0.12f));
                ((GPUImageFilterGroup) filter).addFilter(new GPUImageContrastFilter(1.09f));
                ((GPUImageFilterGroup) filter).addFilter(new GPUImageSaturationFilter(1.44f));
                ((GPUImageFilterGroup) filter).addFilter(new GPUImageGammaFilter(0.69f));
                ((GPUImageFilterGroup) filter).addFilter(new GPUImageOpacityFilter(1.00f));
                ((GPUImageFilterGroup) filter).addFilter(new GPUImageHueFilter(0.39f));
                ((GPUImageFilterGroup) filter).addFilter(new GPUImageSharpenFilter(2.26f));
                ((GPUImageFilterGroup) filter).addFilter(new GPUImageWhiteBalanceFilter(3834.36f, 0.00f));
                break;
            case COLOR_INVERT:
                // Exposure -0.61 (about 0.66x) and brightness -0.09 darken, hue 4.42 rotates, and
                // a final RGB pass scales the channels by 0.90, 0.93 and 0.94.
                filter = new GPUImageFilterGroup();
                ((GPUImageFilterGroup) filter).addFilter(new GPUImageBrightnessFilter(-0.09f));
                ((GPUImageFilterGroup) filter).addFilter(new GPUImageExposureFilter(-0.61f));
                ((GPUImageFilterGroup) filter).addFilter(new GPUImageContrastFilter(0.85f));
                ((GPUImageFilterGroup) filter).addFilter(new GPUImageSaturationFilter(1.14f));
                ((GPUImageFilterGroup) filter).addFilter(new GPUImageGammaFilter(0.70f));
                ((GPUImageFilterGroup) filter).addFilter(new GPUImageOpacityFilter(1.00f));
                ((GPUImageFilterGroup) filter).addFilter(new GPUImageHueFilter(4.42f));
                ((GPUImageFilterGroup) filter).addFilter(new GPUImageSharpenFilter(0.76f));
                ((GPUImageFilterGroup) filter).addFilter(new GPUImageWhiteBalanceFilter(5950.92f, 0.00f));
                ((GPUImageFilterGroup) filter).addFilter(new GPUImageRGBFilter(0.90f, 0.93f, 0.94f));
                break;
            case EMBOSS:
                // Single filters built with the library's default parameters and not wrapped in a
                // group.
                filter = new GPUImageEmbossFilter();
                break;
            case SKETCH:
                filter = new GPUImageSketchFilter();
                break;
            case GROUP:
                // Emboss output feeds sketch, whose output feeds the dissolve blend. The blend is
                // a two-input filter, so its result depends on a second image given to it as well
                // as on this chain.
                filter = new GPUImageFilterGroup();
                ((GPUImageFilterGroup) filter).addFilter(new GPUImageEmbossFilter());
                ((GPUImageFilterGroup) filter).addFilter(new GPUImageSketchFilter());
                ((GPUImageFilterGroup) filter).addFilter(new GPUImageDissolveBlendFilter());
                break;
            default:
                filter = null;
                break;
        }
        // Every path assigns filter, so a null here only comes from the default case.
        return filter;
    }
}
