/*
 * Feed row model that only inherits PCDXBaseModel, with nothing added.
 */
package com.quanoto.modules.personalcenter;

import com.quanoto.modules.personalcenter.viewholder.dx.PCDXBaseModel;

public class PersonalCenterHybridDXModel extends PCDXBaseModel {
}
