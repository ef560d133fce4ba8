package com.rallerel.imgo.net.entity;

import java.util.List;

public class UpdateSoEnity$PostUpdateSoData {
	public String os;
	/**
	 * Each entry pairs a model string with an integer version.
	 */
	public List<UpdateSoEnity$SoModel> models;
	public int app_version;
}
