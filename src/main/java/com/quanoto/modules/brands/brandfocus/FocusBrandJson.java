/*
 * Serializable holder for a list of brand ids with integer statuses, plus an int visit field that
 * is public and also has accessors; each nested entity can flip its own status.
 */
package com.quanoto.modules.brands.brandfocus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FocusBrandJson implements Serializable {

	private static final long serialVersionUID = -4968784739875007690L;

	private List<BrandListEntity> brandList = new ArrayList<>();

	public int visit = 0;

	public List<BrandListEntity> getBrandList() {
		return brandList;
	}

	public int getVisit() {
		return visit;
	}

	public void setBrandList(List<BrandListEntity> brandList) {
		this.brandList = brandList;
	}

	public void setVisit(int visit) {
		this.visit = visit;
	}

	public static class BrandListEntity implements Serializable {
		private static final long serialVersionUID = 650096746127092871L;
		private long id;

		private int status;

		public long getId() {
			return id;
		}

		public int getStatus() {
			return status;
		}

		public void revert(){
			// Taking the absolute value of status minus one flips 0 and 1, so 0 becomes 1 and 1
			// becomes 0; other values do not toggle, e.g. 3 becomes 2 and -1 becomes 2.
			status = Math.abs(status - 1);
		}
		public void setId(long id) {
			this.id = id;
		}

		public void setStatus(int status) {
			this.status = status;
		}
	}
}
