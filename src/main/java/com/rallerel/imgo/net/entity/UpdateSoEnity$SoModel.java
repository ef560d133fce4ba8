package com.rallerel.imgo.net.entity;

public class UpdateSoEnity$SoModel {
	public String model;
	public int version;

}
