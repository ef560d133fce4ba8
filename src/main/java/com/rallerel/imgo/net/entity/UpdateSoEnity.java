package com.rallerel.imgo.net.entity;

/**
 * Empty holder. The payload types are UpdateSoEnity$PostUpdateSoData and UpdateSoEnity$SoModel.
 */
public class UpdateSoEnity {
}
