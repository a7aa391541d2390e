/*
 * Builds GPUImage filters for the named colour presets and maps a 0–100 value onto parameters of
 * many stock GPUImage filter types. createFilterForType returns either a pass-through
 * GPUImageFilter or a tone-curve filter loaded from a raw curve resource. FilterAdjuster wraps one
 * filter instance and picks a matching Adjuster by runtime type, once, in its constructor. It then
 * forwards each adjust(percentage) call to that Adjuster, which turns the percentage into a
 * parameter by linear interpolation in range() and writes it into the filter.
 */
package com.taobao.android.pissarro.util;

import android.content.Context;

import com.taobao.android.pissarro.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSobelEdgeDetectionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSphereRefractionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSwirlFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImage3x3TextureSamplingFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBulgeDistortionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBalanceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageCrosshatchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDissolveBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGlassSphereFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHazeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOpacityFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;

/**
 * 滤镜接口定义：
 */

public class GPUImageFilterTools {
    static {
        ReportUtil.addClassCallTime(1837201628);
    }

    /**
     * 滤镜类型：
     */
    public enum FilterType {
        /**
         * Every constant except NORMAL has a case in createFilterForType that loads a curve
         * resource. Adding a constant without a case makes that method throw.
         */
        NORMAL, // 原图
        ACV_AIMEI, // 爱美
        ACV_DANLAN, // 淡蓝
        ACV_DANHUANG, // 淡黄
        ACV_FUGU, // 复古
        ACV_GAOLENG, // 高冷
        ACV_HUAIJIU, // 怀旧
        ACV_JIAOPIAN, // 胶片
        ACV_KEAI, // 可爱
        ACV_LOMO, // Lomo/LOMO
        ACV_MORENJIAQIANG, // 默认加强
        ACV_NUANXIN, // 暖心
        ACV_QINGXIN, // 清新
        ACV_RIXI, // 日系
        ACV_WENNUAN, // 温暖
    }

    /**
     * 获取指定滤镜：
     */
    public static GPUImageFilter createFilterForType(final Context context, final FilterType type) {
        // Created before the switch so each curve case only has to load its curve into it and
        // return it.
        GPUImageToneCurveFilter tableFilter = new GPUImageToneCurveFilter();
        // Switching on a null type throws NullPointerException before any case is chosen.
        switch (type) {
            case NORMAL:
                // The base GPUImageFilter draws the image without changing it.
                return new GPUImageFilter();
            case ACV_AIMEI:
                // Each ACV_ case loads its tone curve from the raw resource of the same name, so
                // the returned filter already carries that preset's curve.
                tableFilter.setFromCurveFileInputStream(context.getResources().openRawResource(R.raw.aimei));
                return tableFilter;
            case ACV_DANLAN:
                tableFilter.setFromCurveFileInputStream(context.getResources().openRawResource(R.raw.danlan));
                return tableFilter;
            case ACV_DANHUANG:
                tableFilter.setFromCurveFileInputStream(context.getResources().openRawResource(R.raw.danhuang));
                return tableFilter;
            case ACV_FUGU:
                tableFilter.setFromCurveFileInputStream(context.getResources().openRawResource(R.raw.fugu));
                return tableFilter;
            case ACV_GAOLENG:
                tableFilter.setFromCurveFileInputStream(context.getResources().openRawResource(R.raw.gaoleng));
                return tableFilter;
            case ACV_HUAIJIU:
                tableFilter.setFromCurveFileInputStream(context.getResources().openRawResource(R.raw.huaijiu));
                return tableFilter;
            case ACV_JIAOPIAN:
                tableFilter.setFromCurveFileInputStream(context.getResources().openRawResource(R.raw.jiaopian));
                return tableFilter;
            case ACV_KEAI:
                tableFilter.setFromCurveFileInputStream(context.getResources().openRawResource(R.raw.keai));
                return tableFilter;
            case ACV_LOMO:
                tableFilter.setFromCurveFileInputStream(context.getResources().openRawResource(R.raw.lomo));
                return tableFilter;
            case ACV_MORENJIAQIANG:
                tableFilter.setFromCurveFileInputStream(context.getResources().openRawResource(R.raw.morenjiaqiang));
                return tableFilter;
            case ACV_NUANXIN:
                tableFilter.setFromCurveFileInputStream(context.getResources().openRawResource(R.raw.nuanxin));
                return tableFilter;
            case ACV_QINGXIN:
                tableFilter.setFromCurveFileInputStream(context.getResources().openRawResource(R.raw.qingxin));
                return tableFilter;
            case ACV_RIXI:
                tableFilter.setFromCurveFileInputStream(context.getResources().openRawResource(R.raw.rixi));
                return tableFilter;
            case ACV_WENNUAN:
                tableFilter.setFromCurveFileInputStream(context.getResources().openRawResource(R.raw.wennuan));
                return tableFilter;

            default:
                // Reached only if a constant is added to FilterType without a matching case, since
                // every current constant is handled above.
                throw new IllegalStateException("No filter of that type!");
        }
    }

    // 滤镜调节器定义：
    public static class FilterAdjuster {

        /**
         * Set once by the constructor and never replaced. Null means the filter's type has no
         * adjuster.
         */
        private final Adjuster<? extends GPUImageFilter> adjuster;

        static {
            ReportUtil.addClassCallTime(379700476);
        }

        // 按滤镜类型选择调节器：
        public FilterAdjuster(final GPUImageFilter filter) {
            // The tests run in order and the first instanceof match wins, so a type must be tested
            // before any listed type it extends. Each filter is bound to the adjuster of its own
            // type, which keeps the unchecked cast in Adjuster.filter consistent.
            if (filter instanceof GPUImageSharpenFilter) {
                adjuster = new SharpnessAdjuster().filter(filter);
            } else if (filter instanceof GPUImageSepiaToneFilter) {
                adjuster = new SepiaAdjuster().filter(filter);
            } else if (filter instanceof GPUImageContrastFilter) {
                adjuster = new ContrastAdjuster().filter(filter);
            } else if (filter instanceof GPUImageGammaFilter) {
                adjuster = new GammaAdjuster().filter(filter);
            } else if (filter instanceof GPUImageBrightnessFilter) {
                adjuster = new BrightnessAdjuster().filter(filter);
            } else if (filter instanceof GPUImageSobelEdgeDetectionFilter) {
                adjuster = new SobelAdjuster().filter(filter);
            } else if (filter instanceof GPUImageEmbossFilter) {
                adjuster = new EmbossAdjuster().filter(filter);
            } else if (filter instanceof GPUImage3x3TextureSamplingFilter) {
                adjuster = new GPU3x3TextureAdjuster().filter(filter);
            } else if (filter instanceof GPUImageHueFilter) {
                adjuster = new HueAdjuster().filter(filter);
            } else if (filter instanceof GPUImagePosterizeFilter) {
                adjuster = new PosterizeAdjuster().filter(filter);
            } else if (filter instanceof GPUImagePixelationFilter) {
                adjuster = new PixelationAdjuster().filter(filter);
            } else if (filter instanceof GPUImageSaturationFilter) {
                adjuster = new SaturationAdjuster().filter(filter);
            } else if (filter instanceof GPUImageExposureFilter) {
                adjuster = new ExposureAdjuster().filter(filter);
            } else if (filter instanceof GPUImageHighlightShadowFilter) {
                adjuster = new HighlightShadowAdjuster().filter(filter);
            } else if (filter instanceof GPUImageMonochromeFilter) {
                adjuster = new MonochromeAdjuster().filter(filter);
            } else if (filter instanceof GPUImageOpacityFilter) {
                adjuster = new OpacityAdjuster().filter(filter);
            } else if (filter instanceof GPUImageRGBFilter) {
                adjuster = new RGBAdjuster().filter(filter);
            } else if (filter instanceof GPUImageWhiteBalanceFilter) {
                adjuster = new WhiteBalanceAdjuster().filter(filter);
            } else if (filter instanceof GPUImageVignetteFilter) {
                adjuster = new VignetteAdjuster().filter(filter);
            } else if (filter instanceof GPUImageDissolveBlendFilter) {
                adjuster = new DissolveBlendAdjuster().filter(filter);
            } else if (filter instanceof GPUImageGaussianBlurFilter) {
                adjuster = new GaussianBlurAdjuster().filter(filter);
            } else if (filter instanceof GPUImageCrosshatchFilter) {
                adjuster = new CrosshatchBlurAdjuster().filter(filter);
            } else if (filter instanceof GPUImageBulgeDistortionFilter) {
                adjuster = new BulgeDistortionAdjuster().filter(filter);
            } else if (filter instanceof GPUImageGlassSphereFilter) {
                adjuster = new GlassSphereAdjuster().filter(filter);
            } else if (filter instanceof GPUImageHazeFilter) {
                adjuster = new HazeAdjuster().filter(filter);
            } else if (filter instanceof GPUImageSphereRefractionFilter) {
                adjuster = new SphereRefractionAdjuster().filter(filter);
            } else if (filter instanceof GPUImageSwirlFilter) {
                adjuster = new SwirlAdjuster().filter(filter);
            } else if (filter instanceof GPUImageColorBalanceFilter) {
                adjuster = new ColorBalanceAdjuster().filter(filter);
            } else {
                // A filter matching none of the types above, such as the plain GPUImageFilter
                // returned for NORMAL, gets no adjuster.
                adjuster = null;
            }
        }

        // 判断调节器：
        public boolean canAdjust() {
            // Callers can check this before offering an adjustment control. When it is false,
            // adjust does nothing.
            return adjuster != null;
        }

        // 调节滤镜：
        public void adjust(final int percentage) {
            // Guards the no-adjuster case, so adjust can be called on any FilterAdjuster.
            if (adjuster != null) {
                adjuster.adjust(percentage);
            }
        }

        // 颜色平衡：
        private class ColorBalanceAdjuster extends Adjuster<GPUImageColorBalanceFilter> {
            @Override
            public void adjust(int percentage) {
                // Red, green and blue midtones use the full percentage, half of it and a third of
                // it, each divided as an integer before mapping. For example, 75 gives 75, 37 and
                // 25, so the midtones become 0.75, 0.37 and 0.25.
                getFilter().setMidtones(new float[]{
                        range(percentage, 0.0f, 1.0f),
                        range(percentage / 2, 0.0f, 1.0f),
                        range(percentage / 3, 0.0f, 1.0f)});
            }
        }

        // 漩涡：
        private class SwirlAdjuster extends Adjuster<GPUImageSwirlFilter> {
            @Override
            public void adjust(int percentage) {
                // Maps 0–100 onto an angle from 0 to 2, so 50 gives 1.0.
                getFilter().setAngle(range(percentage, 0.0f, 2.0f));
            }
        }

        // 球体折射：
        private class SphereRefractionAdjuster extends Adjuster<GPUImageSphereRefractionFilter> {
            @Override
            public void adjust(int percentage) {
                // The radius equals percentage / 100, so 40 gives 0.4.
                getFilter().setRadius(range(percentage, 0.0f, 1.0f));
            }
        }

        // 朦胧效果：
        private class HazeAdjuster extends Adjuster<GPUImageHazeFilter> {
            @Override
            public void adjust(int percentage) {
                // Distance and slope get the same value, from -0.3 to 0.3. At 50 both become 0,
                // and at 0 both become -0.3.
                getFilter().setDistance(range(percentage, -0.3f, 0.3f));
                getFilter().setSlope(range(percentage, -0.3f, 0.3f));
            }
        }

        // 玻璃球：
        private class GlassSphereAdjuster extends Adjuster<GPUImageGlassSphereFilter> {
            @Override
            public void adjust(int percentage) {
                // The radius equals percentage / 100, so 100 gives the full 1.0.
                getFilter().setRadius(range(percentage, 0.0f, 1.0f));
            }
        }

        // 凸起扭曲：
        private class BulgeDistortionAdjuster extends Adjuster<GPUImageBulgeDistortionFilter> {
            @Override
            public void adjust(int percentage) {
                getFilter().setRadius(range(percentage, 0.0f, 1.0f));
                // Radius runs from 0 to 1 while scale runs from -1 to 1 on the same percentage. At
                // 50 the radius is 0.5 and the scale 0.
                getFilter().setScale(range(percentage, -1.0f, 1.0f));
            }
        }

        // 十字交叉线：
        private class CrosshatchBlurAdjuster extends Adjuster<GPUImageCrosshatchFilter> {
            @Override
            public void adjust(int percentage) {
                // Spacing and line width rise together, reaching 0.06 and 0.006 at 100. Width
                // stays a tenth of the spacing at every percentage.
                getFilter().setCrossHatchSpacing(range(percentage, 0.0f, 0.06f));
                getFilter().setLineWidth(range(percentage, 0.0f, 0.006f));
            }
        }

        // 高斯模糊：
        private class GaussianBlurAdjuster extends Adjuster<GPUImageGaussianBlurFilter> {
            @Override
            public void adjust(int percentage) {
                // The blur size equals percentage / 100, so 0 sets it to 0.
                getFilter().setBlurSize(range(percentage, 0.0f, 1.0f));
            }
        }

        // 溶解混合：
        private class DissolveBlendAdjuster extends Adjuster<GPUImageDissolveBlendFilter> {
            @Override
            public void adjust(int percentage) {
                // The mix equals percentage / 100, so 25 gives 0.25.
                getFilter().setMix(range(percentage, 0.0f, 1.0f));
            }
        }

        // 渐晕效果：
        private class VignetteAdjuster extends Adjuster<GPUImageVignetteFilter> {
            @Override
            public void adjust(int percentage) {
                // Only the start of the vignette moves. At 30 it is 0.3, and the other vignette
                // settings keep their current values.
                getFilter().setVignetteStart(range(percentage, 0.0f, 1.0f));
            }
        }

        // 白平衡：
        private class WhiteBalanceAdjuster extends Adjuster<GPUImageWhiteBalanceFilter> {
            @Override
            public void adjust(int percentage) {
                // Temperature spans 2000 to 8000 and grows by 60 per percent, so 50 gives 5000.
                getFilter().setTemperature(range(percentage, 2000.0f, 8000.0f));
            }
        }

        // RGB调节：
        private class RGBAdjuster extends Adjuster<GPUImageRGBFilter> {
            @Override
            public void adjust(int percentage) {
                // Only the red channel is driven; green and blue keep the values the filter
                // already holds.
                getFilter().setRed(range(percentage, 0.0f, 1.0f));
            }
        }

        // 透明度：
        private class OpacityAdjuster extends Adjuster<GPUImageOpacityFilter> {
            @Override
            public void adjust(int percentage) {
                // The opacity equals percentage / 100, so 100 gives 1.0.
                getFilter().setOpacity(range(percentage, 0.0f, 1.0f));
            }
        }

        // 单色：
        private class MonochromeAdjuster extends Adjuster<GPUImageMonochromeFilter> {
            @Override
            public void adjust(int percentage) {
                // The intensity equals percentage / 100, so 60 gives 0.6.
                getFilter().setIntensity(range(percentage, 0.0f, 1.0f));
            }
        }

        // 高光阴影：
        private class HighlightShadowAdjuster extends Adjuster<GPUImageHighlightShadowFilter> {
            @Override
            public void adjust(int percentage) {
                getFilter().setShadows(range(percentage, 0.0f, 1.0f));
                // Shadows and highlights always receive the same value.
                getFilter().setHighlights(range(percentage, 0.0f, 1.0f));
            }
        }

        // 曝光：
        private class ExposureAdjuster extends Adjuster<GPUImageExposureFilter> {
            @Override
            public void adjust(int percentage) {
                // Exposure spans -10 to 10 and rises by 0.2 per percent, so 50 gives 0 and 75
                // gives 5.
                getFilter().setExposure(range(percentage, -10.0f, 10.0f));
            }
        }

        // 饱和度：
        private class SaturationAdjuster extends Adjuster<GPUImageSaturationFilter> {
            @Override
            public void adjust(int percentage) {
                // Saturation spans 0 to 2, so 50 gives 1.0.
                getFilter().setSaturation(range(percentage, 0.0f, 2.0f));
            }
        }

        // 3x3纹理采样：
        private class GPU3x3TextureAdjuster extends Adjuster<GPUImage3x3TextureSamplingFilter> {
            @Override
            public void adjust(int percentage) {
                // Line size spans 0 to 5, so 20 gives 1.0.
                getFilter().setLineSize(range(percentage, 0.0f, 5.0f));
            }
        }

        // 色调分离：
        private class PosterizeAdjuster extends Adjuster<GPUImagePosterizeFilter> {
            @Override
            public void adjust(int percentage) {
                // The integer literals select the int overload of range, so the result is
                // truncated. 50 gives 49 * 50 / 100 + 1 = 25, and 0 gives 1.
                getFilter().setColorLevels(range(percentage, 1, 50));
            }
        }

        // 浮雕：
        private class EmbossAdjuster extends Adjuster<GPUImageEmbossFilter> {
            @Override
            public void adjust(int percentage) {
                // Intensity spans 0 to 4, so 25 gives 1.0.
                getFilter().setIntensity(range(percentage, 0.0f, 4.0f));
            }
        }

        // Sobel 边缘检测：
        private class SobelAdjuster extends Adjuster<GPUImageSobelEdgeDetectionFilter> {
            @Override
            public void adjust(int percentage) {
                // Line size spans 0 to 5 and goes to a member filter, not to the group itself.
                float range = range(percentage, 0.0f, 5.0f);
                GPUImageSobelEdgeDetectionFilter grouped = getFilter();
                // Index 1 of the group's filter list must hold the 3x3 sampling filter; if the
                // group's member order changes, this cast fails.
                GPUImage3x3TextureSamplingFilter gpuImage = (GPUImage3x3TextureSamplingFilter) grouped.getFilters().get(1);
                gpuImage.setLineSize(range);
            }
        }

        // 像素化：
        private class PixelationAdjuster extends Adjuster<GPUImagePixelationFilter> {
            @Override
            public void adjust(int percentage) {
                // Pixel size spans 1 to 100, rising by 0.99 per percent, so 0 gives 1.
                getFilter().setPixel(range(percentage, 1.0f, 100.0f));
            }
        }

        // 色调：
        private class HueAdjuster extends Adjuster<GPUImageHueFilter> {
            @Override
            public void adjust(int percentage) {
                // Hue is in degrees over a full turn, so 25 gives 90.
                getFilter().setHue(range(percentage, 0.0f, 360.0f));
            }
        }

        // 伽马：
        private class GammaAdjuster extends Adjuster<GPUImageGammaFilter> {
            @Override
            public void adjust(int percentage) {
                // Gamma spans 0 to 3, so 50 gives 1.5.
                getFilter().setGamma(range(percentage, 0.0f, 3.0f));
            }
        }

        // 明亮：
        private class BrightnessAdjuster extends Adjuster<GPUImageBrightnessFilter> {
            @Override
            public void adjust(int percentage) {
                // Brightness spans -1 to 1, so 50 gives 0.
                getFilter().setBrightness(range(percentage, -1.0f, 1.0f));
            }
        }

        // 对比度：
        private class ContrastAdjuster extends Adjuster<GPUImageContrastFilter> {
            @Override
            public void adjust(int percentage) {
                // Contrast spans 0 to 2, so 50 gives 1.0.
                getFilter().setContrast(range(percentage, 0.0f, 2.0f));
            }
        }

        // 锐化：
        private class SharpnessAdjuster extends Adjuster<GPUImageSharpenFilter> {
            @Override
            public void adjust(int percentage) {
                // Sharpness spans -4 to 4, so 50 gives 0 and 75 gives 2.
                getFilter().setSharpness(range(percentage, -4.0f, 4.0f));
            }
        }

        // 怀旧：
        private class SepiaAdjuster extends Adjuster<GPUImageSepiaToneFilter> {
            @Override
            public void adjust(int percentage) {
                // Intensity spans 0 to 2, so 50 gives 1.0.
                getFilter().setIntensity(range(percentage, 0.0f, 2.0f));
            }
        }

        // 调节器接口：
        private abstract class Adjuster<T extends GPUImageFilter> {

            /**
             * Bound once by filter() from the FilterAdjuster constructor. Subclasses read it only
             * through getFilter().
             */
            private T filter;

            @SuppressWarnings("unchecked")
            public Adjuster<T> filter(final GPUImageFilter filter) {
                // T is erased, so this cast checks nothing at runtime. A mismatched filter would
                // fail only when a subclass uses getFilter(), which is why the constructor pairs
                // types by instanceof.
                this.filter = (T) filter;
                // Returns this so that creating and binding an adjuster fit in one expression.
                return this;
            }

            public T getFilter() {
                return filter;
            }

            /**
             * Receives the slider value. 0 and 100 map to each subclass's start and end, and
             * values outside 0–100 are extrapolated, not clamped.
             */
            public abstract void adjust(int percentage);

            // 运算范围：
            protected float range(final int percentage, final float start, final float end) {
                // Computes start + (end - start) * percentage / 100 in float. For example, 25 over
                // -1 to 1 gives 2 * 25 / 100 - 1 = -0.5.
                return (end - start) * percentage / 100.0f + start;
            }

            protected int range(final int percentage, final int start, final int end) {
                // Multiplies before dividing, and the integer division truncates toward zero. For
                // example, 3 over 1 to 50 gives 147 / 100 + 1 = 2.
                return (end - start) * percentage / 100 + start;
            }
        }
    }
}
