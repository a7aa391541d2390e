/*
 * Serializable brand record with a URL, focus count, id, introduction, integer focus flag, logo
 * URL and name, exposed only through plain getters and setters; the brand type comes from
 * BrandFocusBaseItem.
 */
package com.quanoto.modules.brands.brandfocus;

public class BrandModuleItem extends BrandFocusBaseItem {

	/**
	 * Changing this value makes Java serialization reject instances written with the old value.
	 */
	private static final long serialVersionUID = 2563775243007803717L;
	private String brandUrl;
	private long focusCount;
	private long id;
	private String introduce;
	/**
	 * Stored as an int, not a boolean, and nothing here limits it to 0 or 1.
	 */
	private int isFocus;
	private String logoUrl;
	private String name;

	public String getBrandUrl() {
		return brandUrl;
	}

	public long getFocusCount() {
		return focusCount;
	}

	public long getId() {
		return id;
	}

	public String getIntroduce() {
		return introduce;
	}

	public int getIsFocus() {
		return isFocus;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public String getName() {
		return name;
	}

	public void setBrandUrl(String brandUrl) {
		this.brandUrl = brandUrl;
	}

	public void setFocusCount(long focusCount) {
		this.focusCount = focusCount;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public void setIsFocus(int isFocus) {
		this.isFocus = isFocus;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public void setName(String name) {
		this.name = name;
	}

}
