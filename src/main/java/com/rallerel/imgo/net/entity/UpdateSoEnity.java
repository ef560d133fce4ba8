package com.rallerel.imgo.net.entity;

import java.util.List;

/**
 * Empty holder. The payload types are the nested PostUpdateSoData and SoModel.
 */
public class UpdateSoEnity {

	public static class PostUpdateSoData {
		public String os;
		/**
		 * Each entry pairs a model string with an integer version.
		 */
		public List<SoModel> models;
		public int app_version;
	}

	public static class SoModel {
		public String model;
		public int version;

	}
}
