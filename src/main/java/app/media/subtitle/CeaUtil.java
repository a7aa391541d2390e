/*
 * Walks the SEI messages of a NAL unit and forwards closed-caption user data to each track output.
 * consumeSeiMessages reads each message's type and size with readExtendedSize and, for accepted
 * caption payloads, calls sendCaptionData to copy the caption triplets. After each message the
 * position jumps to that message's computed end, however much the branch actually read.
 */
package app.media.subtitle;

import extractor.TrackOutput;
import util.Log2;
import util.MediaUtil2;
import util.ParsableByteArray;

public final class CeaUtil {

	private static final int PAYLOAD_TYPE_CC = 4;
	public static final int GA94_IDENTIFIER = MediaUtil2.fourCcToInt("GA94");
	private static final int COUNTRY_CODE = 181;
	private static final int PROVIDER_CODE = 49;
	private static final int USER_DATA_TYPE_CODE = 3;

	public static void consumeSeiMessages(long timeUs, ParsableByteArray seiBuffer, TrackOutput[] outputs) {
		// More than one byte must remain, since the type and the size each take at least one byte.
		while (seiBuffer.bytesLeft() > 1) {
			int payloadType = readExtendedSize(seiBuffer);
			int payloadSize = readExtendedSize(seiBuffer);
			int nextPayloadLimit = seiBuffer.position + payloadSize;
			// A size of -1 (a run of 0xFF bytes that hits the buffer end) or a size larger than
			// the remaining bytes abandons the rest of the unit by jumping to the limit.
			if (payloadSize == -1 || payloadSize > seiBuffer.bytesLeft()) {
				Log2.warn("CeaUtil", "Skipping remainder of malformed SEI NAL unit.");
				nextPayloadLimit = seiBuffer.limit;
			} else if (payloadType == PAYLOAD_TYPE_CC && payloadSize >= 8) {
				int countryCode = seiBuffer.readUnsignedByte();
				int providerCode = seiBuffer.readUnsignedShort();
				int userIdentifier = 0;
				if (providerCode == PROVIDER_CODE) {
					userIdentifier = seiBuffer.readInt();
				}
				int userDataTypeCode = seiBuffer.readUnsignedByte();
				if (providerCode == 47) {
					seiBuffer.skipBytes(1); // one extra header byte for this provider
				}

				// Captions are accepted only with the expected country code, one of the two
				// provider codes and the expected user data type; provider 49 also needs the GA94
				// identifier.
				boolean messageIsSupportedCeaCaption = (countryCode == COUNTRY_CODE && (providerCode == PROVIDER_CODE
						|| providerCode == 47) && userDataTypeCode == USER_DATA_TYPE_CODE);
				if (providerCode == PROVIDER_CODE) {
					messageIsSupportedCeaCaption &= userIdentifier == GA94_IDENTIFIER;
				}
				if (messageIsSupportedCeaCaption) {
					sendCaptionData(timeUs, seiBuffer, outputs);
				}
			}
			seiBuffer.setPosition(nextPayloadLimit);
		}
	}

	/**
	 * Adds up bytes until one is not 0xFF: the bytes FF FF 05 give 255+255+5=515. If the buffer
	 * runs out while the last byte read was 0xFF, or is empty at the start, it returns -1.
	 */
	public static int readExtendedSize(ParsableByteArray seiBuffer) {
		int size = 0;
		int b = 0xFF;
		while (b == 0xFF && seiBuffer.bytesLeft() != 0) {
			b = seiBuffer.readUnsignedByte();
			size += b;
		}
		return b == 0xFF ? -1 : size;
	}

	public static void sendCaptionData(long timeUs, ParsableByteArray seiBuffer, TrackOutput[] outputs) {
		int ccDataHeader = seiBuffer.readUnsignedByte();
		// Bit 0x40 of the header gates processing; when it is clear, nothing is written.
		if ((ccDataHeader & 0x40) == 0) {
			return;
		}

		// The low five bits count the three-byte triplets, so a header of 0x43 gives 3 triplets
		// and a 9-byte sample.
		int ccCount = (ccDataHeader & 0x1F);
		// Skips the byte that follows the header, before the triplets start.
		seiBuffer.skipBytes(1);

		int sampleLength = ccCount * 3;
		int sampleStartPosition = seiBuffer.position;

		// Every output reads the same caption bytes from the same start position
		for (TrackOutput output : outputs) {
			seiBuffer.setPosition(sampleStartPosition);
			output.appendBytes(seiBuffer, sampleLength);
			// Each output gets one sample of sampleLength bytes stamped with timeUs.
			output.writeMetadata(timeUs, 1, sampleLength, 0, null);
		}
	}
}
