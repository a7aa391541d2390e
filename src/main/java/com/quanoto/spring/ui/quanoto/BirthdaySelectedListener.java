package com.quanoto.spring.ui.quanoto;

/**
 * The birthday picked on the baby page: kept on the page, shown in its birthday row and stored on the
 * collected baby info as "yyyy-MM".
 */
class BirthdaySelectedListener implements BirthdayPickerPopup.OnBirthdaySelectedListener {
    final BabyInfoActivity activity;

    BirthdaySelectedListener(BabyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBirthdaySelected(int year, int month) {
        activity.birthYear = year;
        activity.birthMonth = month;
        activity.birthdaySettingText.setText(activity.getString(com.quanoto.R.string.spring_baby_birthday, year, month));
        activity.getBabyInfo().setBirthday(String.format(java.util.Locale.US, "%04d-%02d", year, month));
    }
}
