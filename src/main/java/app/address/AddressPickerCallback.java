/*
 * Callback contract for an address picker that delivers the name and code of each address level,
 * plus a dismiss notice.
 */
package app.address;

public interface AddressPickerCallback {
    void onAddressPicked(
            String provinceName,
            String provinceCode,
            String cityName,
            String cityCode,
            String districtName,
            String districtCode,
            String streetName,
            String streetCode
    );

    void onDismiss();
}
