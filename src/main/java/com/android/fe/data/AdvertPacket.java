package com.android.fe.data;

import android.content.Context;
import android.os.Build;

import com.android.fe.image.ByteUtils;

public class AdvertPacket {

	protected AdvertPacket(Context context) {
		imei = "";
		product = Build.PRODUCT;
		packageName = "";
		deviceId = "";
		densityDpi = 100061;
		subChannel = "";
		operatorType = 160;
		apnName = "unknown";
		protocolType = 0;
		screenWidth = "";
		screenHeight = "";
		isWifi = 0;
		connectionMode = 1;
		protocolVersion = "1.0";
		extraData = "";
		extraData2 = "";
		imei = AdvertUtils.getImei(context);
		packageName = context.getPackageName();
		deviceId = AdvertUtils.getDeviceId(context);
		densityDpi = DeviceInfo.getDensityDpi(context);
		operatorType = AdvertUtils.getOperatorType(context);
		apnName = NetworkUtils.getNetworkType(context);
		if (apnName == null) {
			apnName = "unknown";
		}
		String screenSize[] = DeviceInfo.getScreenSize(context);
		screenWidth = screenSize[0];
		screenHeight = screenSize[1];
		isWifi = AdvertUtils.isWifi(context) ? 1 : 0;
		connectionMode = AdvertUtils.getConnectionMode(context);
		protocolVersion = AdvertUtils.getProtocolVersion(context);
	}

	private int computePacketLength() {
		if (imei == null)
			imei = "";
		if (product == null)
			product = "";
		if (deviceId == null)
			deviceId = "";
		if (screenWidth == null)
			screenWidth = "";
		if (screenHeight == null)
			screenHeight = "";
		if (apnName == null || "".equals(apnName))
			apnName = "unknown";

		// header: one type byte and a two-byte length
		int length = 3;
		length += 1 + 2 + imei.getBytes().length;
		length += 1 + 2 + sdkVersion.getBytes().length;
		length += 1 + 2 + product.getBytes().length;
		length += 1 + 2 + packageName.getBytes().length;
		length += 1 + 2 + deviceId.getBytes().length;
		length += 1 + 2 + 4;
		length += 1 + 2 + "1.1.5".getBytes().length;
		if (subChannel != null && !"".equals(subChannel)) {
			length += 1 + 2 + subChannel.getBytes().length;
		}
		length += 1 + 2 + 4;
		length += 1 + 2 + apnName.getBytes().length;
		length += 1 + 2 + 4;
		length += 1 + 2 + screenWidth.getBytes().length + 1 + 2
				+ screenHeight.getBytes().length;
		length += 1 + 2 + 4;
		length += 1 + 2 + 4;
		length += 1 + 2 + protocolVersion.getBytes().length;
		if (extraData != null && !"".equals(extraData)) {
			length += 1 + 2 + extraData.getBytes().length;
		}
		if (extraData2 != null && !"".equals(extraData2)) {
			length += 1 + 2 + extraData2.getBytes().length;
		}
		return length;
	}

	protected String imei;
	protected String product;
	protected String packageName;
	protected String deviceId;
	protected String extraData;
	protected String extraData2;
	protected String screenWidth;
	protected String screenHeight;
	protected String apnName;
	protected String subChannel;
	protected String protocolVersion;
	protected String sdkVersion = Build.VERSION.SDK;
	protected int densityDpi;
	protected int operatorType;
	protected int isWifi;
	protected int connectionMode;
	protected int protocolType;

	protected void prepare() {
	}

	// each field is written as a tag byte, a two-byte length and the value
	protected byte[] buildPacket() {
		int packetLength = computePacketLength();
		byte[] data = new byte[packetLength];
		int offset;
		data[0] = 17;
		byte packetLengthBytes[] = ByteUtils.toBytes((short) (packetLength - 3));
		System.arraycopy(packetLengthBytes, 0, data, 1, 2);
		data[3] = 1;
		byte imeiLen[] = ByteUtils.toBytes((short) imei.getBytes().length);
		System.arraycopy(imeiLen, 0, data, 4, 2);
		byte imeiBytes[] = imei.getBytes();
		System.arraycopy(imeiBytes, 0, data, 6, imeiBytes.length);
		offset = 6 + imeiBytes.length;
		if (subChannel != null && !"".equals(subChannel)) {
			data[offset++] = 7;
			byte subChannelLen[] = ByteUtils.toBytes((short) subChannel
					.getBytes().length);
			System.arraycopy(subChannelLen, 0, data, offset, subChannelLen.length);
			offset += 2;
			byte subChannelBytes[] = subChannel.getBytes();
			System.arraycopy(subChannelBytes, 0, data, offset,
					subChannelBytes.length);
			offset += subChannelBytes.length;
		}

		data[offset++] = 10;
		byte protocolTypeLen[] = ByteUtils.toBytes((short) 4);
		System.arraycopy(protocolTypeLen, 0, data, offset, protocolTypeLen.length);
		offset += 2;
		byte protocolTypeBytes[] = ByteUtils.toBytes(protocolType);
		System.arraycopy(protocolTypeBytes, 0, data, offset,
				protocolTypeBytes.length);
		offset += protocolTypeBytes.length;

		data[offset++] = 0;
		byte sdkVerLen[] = ByteUtils
				.toBytes((short) sdkVersion.getBytes().length);
		System.arraycopy(sdkVerLen, 0, data, offset, 2);
		offset += 2;
		byte sdkVerBytes[] = sdkVersion.getBytes();
		System.arraycopy(sdkVerBytes, 0, data, offset, sdkVerBytes.length);
		offset += sdkVerBytes.length;

		data[offset++] = 2;
		byte productLen[] = ByteUtils.toBytes((short) product.getBytes().length);
		System.arraycopy(productLen, 0, data, offset, 2);
		offset += 2;
		byte productBytes[] = product.getBytes();
		System.arraycopy(productBytes, 0, data, offset, productBytes.length);
		offset += productBytes.length;

		data[offset++] = 3;
		byte pkgLen[] = ByteUtils.toBytes((short) packageName.getBytes().length);
		System.arraycopy(pkgLen, 0, data, offset, pkgLen.length);
		offset += 2;
		byte pkgBytes[] = packageName.getBytes();
		System.arraycopy(pkgBytes, 0, data, offset, pkgBytes.length);
		offset += pkgBytes.length;

		data[offset++] = 4;
		byte deviceIdLen[] = ByteUtils.toBytes((short) deviceId.getBytes().length);
		System.arraycopy(deviceIdLen, 0, data, offset, deviceIdLen.length);
		offset += 2;
		byte deviceIdBytes[] = deviceId.getBytes();
		System.arraycopy(deviceIdBytes, 0, data, offset, deviceIdBytes.length);
		offset += deviceIdBytes.length;

		data[offset++] = 5;
		byte densityDpiLen[] = ByteUtils.toBytes((short) 4);
		System.arraycopy(densityDpiLen, 0, data, offset, densityDpiLen.length);
		offset += 2;
		byte densityDpiBytes[] = ByteUtils.toBytes(densityDpi);
		System.arraycopy(densityDpiBytes, 0, data, offset, densityDpiBytes.length);
		offset += densityDpiBytes.length;

		data[offset++] = 6;
		byte moduleVersionLen[] = ByteUtils.toBytes((short) "1.1.5"
				.getBytes().length);
		System.arraycopy(moduleVersionLen, 0, data, offset, moduleVersionLen.length);
		offset += 2;
		byte moduleVersionBytes[] = "1.1.5".getBytes();
		System.arraycopy(moduleVersionBytes, 0, data, offset,
				moduleVersionBytes.length);
		offset += moduleVersionBytes.length;

		data[offset++] = 8;
		byte opTypeLen[] = ByteUtils.toBytes((short) 4);
		System.arraycopy(opTypeLen, 0, data, offset, opTypeLen.length);
		offset += 2;
		byte opTypeBytes[] = ByteUtils.toBytes(operatorType);
		System.arraycopy(opTypeBytes, 0, data, offset, opTypeBytes.length);
		offset += opTypeBytes.length;

		data[offset++] = 9;
		byte apnNameLen[] = ByteUtils.toBytes((short) apnName.getBytes().length);
		System.arraycopy(apnNameLen, 0, data, offset, apnNameLen.length);
		offset += 2;
		byte apnNameBytes[] = apnName.getBytes();
		System.arraycopy(apnNameBytes, 0, data, offset, apnNameBytes.length);
		offset += apnNameBytes.length;

		data[offset++] = 11;
		byte screenWidthLen[] = ByteUtils.toBytes((short) screenWidth.getBytes().length);
		System.arraycopy(screenWidthLen, 0, data, offset, screenWidthLen.length);
		offset += 2;
		byte screenWidthBytes[] = screenWidth.getBytes();
		System.arraycopy(screenWidthBytes, 0, data, offset, screenWidthBytes.length);
		offset += screenWidthBytes.length;

		data[offset++] = 12;
		byte screenHeightLen[] = ByteUtils.toBytes((short) screenHeight
				.getBytes().length);
		System.arraycopy(screenHeightLen, 0, data, offset, screenHeightLen.length);
		offset += 2;
		byte screenHeightBytes[] = screenHeight.getBytes();
		System.arraycopy(screenHeightBytes, 0, data, offset,
				screenHeightBytes.length);
		offset += screenHeightBytes.length;

		data[offset++] = 13;
		byte isWifiLen[] = ByteUtils.toBytes((short) 4);
		System.arraycopy(isWifiLen, 0, data, offset, isWifiLen.length);
		offset += 2;
		byte isWiFiBytes[] = ByteUtils.toBytes(isWifi);
		System.arraycopy(isWiFiBytes, 0, data, offset, isWiFiBytes.length);
		offset += isWiFiBytes.length;

		data[offset++] = 14;
		byte connectionModeLen[] = ByteUtils.toBytes((short) 4);
		System.arraycopy(connectionModeLen, 0, data, offset,
				connectionModeLen.length);
		offset += 2;
		byte connectionModeBytes[] = ByteUtils.toBytes(connectionMode);
		System.arraycopy(connectionModeBytes, 0, data, offset,
				connectionModeBytes.length);
		offset += connectionModeBytes.length;

		data[offset++] = 15;
		byte protocolVersionLen[] = ByteUtils.toBytes((short) protocolVersion.getBytes().length);
		System.arraycopy(protocolVersionLen, 0, data, offset, protocolVersionLen.length);
		offset += 2;
		byte protocolVersionBytes[] = protocolVersion.getBytes();
		System.arraycopy(protocolVersionBytes, 0, data, offset, protocolVersionBytes.length);
		offset += protocolVersionBytes.length;
		if (extraData != null && !"".equals(extraData)) {
			data[offset++] = 16;
			byte extraDataLen[] = ByteUtils.toBytes((short) extraData.getBytes().length);
			System.arraycopy(extraDataLen, 0, data, offset, extraDataLen.length);
			offset += 2;
			byte extraDataBytes[] = extraData.getBytes();
			System.arraycopy(extraDataBytes, 0, data, offset, extraDataBytes.length);
			offset += extraDataBytes.length;
		}
		if (extraData2 != null && !"".equals(extraData2)) {
			data[offset++] = 17;
			byte extraData2Len[] = ByteUtils.toBytes((short) extraData2.getBytes().length);
			System.arraycopy(extraData2Len, 0, data, offset, extraData2Len.length);
			offset += 2;
			byte extraData2Bytes[] = extraData2.getBytes();
			System.arraycopy(extraData2Bytes, 0, data, offset, extraData2Bytes.length);
			offset += extraData2Bytes.length;
		}
		return data;
	}

}
