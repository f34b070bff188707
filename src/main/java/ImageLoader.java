import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

/**
 * ImageLoader — static utility for loading, scaling, and extracting EXIF thumbnails.
 *
 * ── Loading ──────────────────────────────────────────────────────────────
 * loadImage(path, folder, canvas)
 *   • Opens the file via FileConnection.
 *   • For JPEGs that are larger than the canvas or could not be decoded,
 *     tries the embedded EXIF thumbnail instead.
 *
 * ── Scaling / transformation ─────────────────────────────────────────────
 * scaleImage(Image, targetW, targetH, mode)
 *   • Nearest-neighbour pixel sampling.
 *   • Three modes:
 *       MODE_NORMAL  — straight rescale, no transform.
 *       MODE_FLIP    — horizontal mirror.
 *       MODE_ROTATE  — vertical mirror.
 *   • Falls back to row-by-row pixel extraction when the full pixel
 *     buffer cannot be allocated (MODE_NORMAL only).
 *
 * ── EXIF parsing ─────────────────────────────────────────────────────────
 * Used to locate the EXIF thumbnail of a JPEG.
 *
 *   findExifSegment() — walk JPEG segment headers to find APP1 (EXIF)
 *   parseExifHeader()     — parse TIFF header in APP1 segment
 *   parseIfd(ifdOffset…)  — recursively walk IFD entries, collecting
 *                           thumbnail offset/length
 *   readExifValue(…)      — read a typed EXIF entry value as a double
 *   readInt16/32(…)       — byte-order-aware integer reads
 *
 * After readExifSegment() succeeds:
 *   exifDataOffset / exifDataLength — position of JPEG thumbnail in exifBuffer
 *   jpegSegmentCount                — number of JPEG segments scanned
 *   thumbnailIfdOffset               — start of the IFD holding the thumbnail offset tag
 */
public class ImageLoader
{
    /**
     * All parsing state is static, so one thumbnail extraction must finish before another starts.
     * After a scan this holds the last segment read.
     */
    private static byte[] exifBuffer;       // Raw APP1 segment bytes
    private static long exifDataOffset = 0; // Byte offset of embedded JPEG thumbnail inside exifBuffer
    private static long exifDataLength = 0; // Byte length of embedded JPEG thumbnail
    /**
     * Never reset here, so the count runs across every file scanned.
     */
    public static int jpegSegmentCount = 0; // Number of JPEG segments scanned so far
    public static long maxIfdEnd;           // Highest byte offset reached in IFD traversal
    public static long thumbnailIfdOffset;   // Start of the IFD that held the thumbnail offset tag (513)
    /**
     * Set by parseExifHeader and read by every readInt and readUint call.
     */
    public static int byteOrder = 0;        // 0 = little-endian (II), 1 = big-endian (MM)

    // Byte sizes for each EXIF tag type (index 0–12)
    public static int[] tagTypeSizes = { 0, 1, 1, 2, 4, 8, 1, 1, 2, 4, 8, 4, 8 };

    /**
     * Loads a file from the FileConnection file system.
     * For JPEG files that are wider/taller than the canvas, or that could
     * not be decoded, tries to use the embedded EXIF thumbnail instead.
     *
     * @param image       path within directory  (e.g. "photo.jpg")
     * @param imageFolder parent directory path  (e.g. "C:/Photos/")
     * @param myCanvas    used for screen dimensions
     * @return raw bytes of the chosen image, or null on error
     */
    public static byte[] loadImage(String image, String imageFolder, Canvas myCanvas)
    {
        try
        {
            int outOfMemory = 0;
            byte[] rawData = null;
            byte[] thumbnailData = null;
            byte[] imageByteArray = null;
            byte[] returnByteArray = null;
            DataInputStream inputStream = null;

            // Encode spaces in the filename as %20 for the file URL
            StringBuffer fileName = new StringBuffer();

            // Only spaces are encoded, and only in the file name, not the folder: "My Pic.jpg"
            // becomes "My%20Pic.jpg".
            for(int i = 0; i < image.length(); i++)
            {
                if(image.charAt(i) != ' ')
                {
                    fileName.append(image.charAt(i));
                }
                else
                {
                    fileName.append('%');
                    fileName.append('2');
                    fileName.append('0');
                }
            }

            imageByteArray = null;
            FileConnection fileConnection = null;
            // The encoded name is also passed to extractThumbnail, so both opens use the same URL.
            image = new String(fileName);

            try
            {
                fileConnection = (FileConnection)Connector.open("file:///" + imageFolder + image);

                if(!fileConnection.exists())
                    throw new IOException("File does not exists");
            }
            catch(Exception ex)
            {
                return null;
            }

            inputStream = fileConnection.openDataInputStream();
            byte[] fullImageBytes = null;

            // Read full image bytes (may fail with OutOfMemoryError on large files)
            try
            {
                // available() is taken as the file size. Throwable is caught because
                // OutOfMemoryError is not an Exception.
                fullImageBytes = new byte[inputStream.available()];
                inputStream.readFully(fullImageBytes);
            }
            catch(Throwable t)
            {
                outOfMemory = 1; // Mark that full image could not be read
                fullImageBytes = null;
                System.gc();
            }

            inputStream.close();
            fileConnection.close();

            // Measure the full image (width and height)
            int imgWidth = 0;
            int imageHeight = 0;

            if(outOfMemory == 0)
            {
                try
                {
                    // Decoded only to learn the size; the Image is dropped right away.
                    Image tempImage = Image.createImage(fullImageBytes, 0, fullImageBytes.length);
                    imgWidth = tempImage.getWidth();
                    imageHeight = tempImage.getHeight();
                    tempImage = null;
                }
                catch(Throwable error)
                {
                    // A decode failure is handled like running out of memory. JPEGs go on to the
                    // thumbnail; any other file returns null.
                    fullImageBytes = null;
                    outOfMemory = 1;
                }

                System.gc();
            }

            // For JPEGs that exceed screen size or could not be decoded, try the EXIF thumbnail
            if((image.toUpperCase().endsWith(".JPG") || image.toUpperCase().endsWith(".JPEG")) && ((imgWidth > myCanvas.getWidth() || imageHeight > myCanvas.getHeight()) || outOfMemory != 0))
            {
                try
                {
                    // A null or empty thumbnail makes the trial decode throw something other than
                    // OutOfMemoryError, so the full bytes are kept.
                    thumbnailData = extractThumbnail(imageFolder, image);

                    try
                    {
                        Image testImage = Image.createImage(thumbnailData, 0, thumbnailData.length);
                        testImage = null;
                        fullImageBytes = thumbnailData; // Thumbnail decodes — use it
                    }
                    catch(Throwable error)
                    {
                        // Out of memory even for the thumbnail — no image data;
                        // any other failure keeps the full image bytes
                        if(error instanceof OutOfMemoryError)
                        {
                            fullImageBytes = null;
                        }
                    }

                    System.gc();
                    returnByteArray = fullImageBytes;
                }
                catch(Exception ex)
                {
                    // Thumbnail extraction failed — fall back to full image bytes
                    returnByteArray = fullImageBytes;
                }
            }
            else
            {
                // Image fits on screen — use full bytes directly
                returnByteArray = fullImageBytes;
            }

            fileConnection = null;
            return returnByteArray;
        }
        catch(Exception ex)
        {
            return null;
        }
    }

    /**
     * Scales (and optionally mirrors) an Image to the given dimensions.
     * Uses nearest-neighbour pixel sampling.
     *
     * @param imageData    source Image
     * @param imageWidth   desired output width  in pixels
     * @param imageHeight  desired output height in pixels
     * @param scaleMode    MODE_NORMAL / MODE_FLIP / MODE_ROTATE
     * @return a new Image of size (imageWidth × imageHeight), or null for unknown mode
     */
    public static Image scaleImage(Image imageData, int imageWidth, int imageHeight, int scaleMode)
    {
        long startTime = System.currentTimeMillis();
        int[] pixelArray = null;
        int outOfMemory = 0;
        // The getRGB scan length equals the source width, so row r starts at index r * srcWidth.
        int srcRowWidth = imageData.getWidth();
        int srcWidth = imageData.getWidth();
        int srcHeight = imageData.getHeight();

        Image returnImage;

        // Attempt full pixel pull (fast path)
        try
        {
            // Needs srcWidth * srcHeight ints: a 640x480 source takes 307200 ints, about 1.2 MB.
            pixelArray = new int[srcWidth * srcHeight];
            imageData.getRGB(pixelArray, 0, srcRowWidth, 0, 0, srcWidth, srcHeight);
        }
        catch(Throwable error)
        {
            error = null;
            System.gc();
            outOfMemory = 1;          // Slow row-by-row fallback
            // The fallback keeps only one source row; each output row then re-reads its source row
            // with getRGB.
            pixelArray = new int[srcRowWidth];
        }

        // The output buffer has no fallback. A 240x320 target needs 76800 ints, and a failed
        // allocation throws to the caller.
        int[] outputPixelArray = new int[imageWidth * imageHeight];

        if(scaleMode == ImageResources.MODE_NORMAL)
        {
            // Direct nearest-neighbour rescale
            for(int row = 0; row < imageHeight; row++)
            {
                int outputRowBase = row * imageWidth;
                // Nearest source row: mapping 480 source rows onto 320 output rows sends output
                // row 100 to 100 * 480 / 320 = 150.
                int sourceRowBase = (row * srcHeight / imageHeight) * srcRowWidth;

                if(outOfMemory != 0)
                {
                    // Load only the one source row needed for this output row
                    imageData.getRGB(pixelArray, 0, srcRowWidth, 0, row * srcHeight / imageHeight, srcWidth, 1);
                }

                for(int col = 0; col < imageWidth; col++)
                {
                    if(outOfMemory != 0)
                    {
                        // Row-buffer mode: col index is 0-based in the fetched row
                        outputPixelArray[outputRowBase + col] = pixelArray[col * srcWidth / imageWidth];
                    }
                    else
                    {
                        // Full-frame mode: use sourceRowBase offset
                        outputPixelArray[outputRowBase + col] = pixelArray[sourceRowBase + col * srcWidth / imageWidth];
                    }
                }
            }
        }
        else if(scaleMode == ImageResources.MODE_FLIP)
        {
            // Rescale and mirror horizontally
            for(int row = 0; row < imageHeight; row++)
            {
                int outputRowBase = row * imageWidth;
                int sourceRowBase = (row * srcHeight / imageHeight) * srcRowWidth;
                int mirrorCol = imageWidth;

                if(outOfMemory != 0)
                {
                    // Load only the one source row needed for this output row
                    imageData.getRGB(pixelArray, 0, srcRowWidth, 0, row * srcHeight / imageHeight, srcWidth, 1);
                    // In the fallback the fetched row starts at index 0; all three modes take this
                    // path.
                    sourceRowBase = 0;
                }

                for(int col = 0; col < imageWidth; col++)
                {
                    // Writes right to left: with width 4, source column 0 goes to output column 3.
                    mirrorCol--;
                    outputPixelArray[outputRowBase + mirrorCol] = pixelArray[sourceRowBase + col * srcWidth / imageWidth];
                }
            }
        }
        else if(scaleMode == ImageResources.MODE_ROTATE)
        {
            // Rescale and mirror vertically (output rows in reverse order)
            int outputRow = imageHeight;

            for(int row = 0; row < imageHeight; row++)
            {
                // Output rows are filled bottom-up, so the source row for row 0 lands in the last
                // output row.
                outputRow--;
                int outputRowBase = outputRow * imageWidth;
                int sourceRowBase = (row * srcHeight / imageHeight) * srcRowWidth;

                if(outOfMemory != 0)
                {
                    // Load only the one source row needed for this output row
                    imageData.getRGB(pixelArray, 0, srcRowWidth, 0, row * srcHeight / imageHeight, srcWidth, 1);
                    sourceRowBase = 0;
                }

                for(int col = 0; col < imageWidth; col++)
                {
                    outputPixelArray[outputRowBase + col] = pixelArray[sourceRowBase + col * srcWidth / imageWidth];
                }
            }
        }
        else
        {
            // Callers must handle null for any mode value other than the three constants.
            return null; // Unknown scale mode
        }

        pixelArray = null;
        // processAlpha true keeps the source's transparency in the result.
        returnImage = Image.createRGBImage(outputPixelArray, imageWidth, imageHeight, true);
        outputPixelArray = null;
        System.gc();
        return returnImage;
    }

    // -------------------------------------------------------------------------
    // Byte-order-aware, offset-indexed numeric readers
    // All methods read from the given byte array, honouring byteOrder.
    // -------------------------------------------------------------------------

    /** Reads a signed 16-bit value from byteArray at offset, respecting byteOrder. */
    public static int readInt16(byte[] byteArray, long offset)
    {
        int dataOffset = (int)offset;
        int value = 0;

        if(1 == ImageLoader.byteOrder)
        {
            // Shifting left 16 and then right 16 sign-extends: big-endian bytes FF FE give 0xFFFE,
            // which becomes -2.
            value = (byteArray[0 + dataOffset] << 8 | byteArray[1 + dataOffset] & 255) << 16 >> 16;
        }
        else
        {
            value = (byteArray[1 + dataOffset] << 8 | byteArray[0 + dataOffset] & 255) << 16 >> 16;
        }

        return value;
    }

    /** Reads an unsigned 16-bit value from byteArray at offset. */
    public static int readUint16(byte[] byteArray, long offset)
    {
        // Masking undoes the sign extension: -2 becomes 65534.
        return readInt16(byteArray, offset) & 0xffff;
    }

    /** Reads a signed 32-bit value from byteArray at offset, respecting byteOrder. */
    public static long readInt32(byte[] byteArray, long offset)
    {
        int dataOffset = (int)offset;
        long value = 0L;

        if(1 == ImageLoader.byteOrder)
        {
            // Only the top byte is left unmasked, so its sign gives the sign of the result: 80 00
            // 00 00 reads as -2147483648.
            value =
                (byteArray[0 + dataOffset] << 24 | (byteArray[1 + dataOffset] & 255) << 16 | (byteArray[2 + dataOffset] & 255) << 8 | (byteArray[3 + dataOffset] & 255));
        }
        else
        {
            value =
                (byteArray[3 + dataOffset] << 24 | (byteArray[2 + dataOffset] & 255) << 16 | (byteArray[1 + dataOffset] & 255) << 8 | (byteArray[0 + dataOffset] & 255));
        }

        return value;
    }

    /** Reads a 32-bit value from byteArray at offset (computed as int, then widened). */
    public static long readUint32(byte[] byteArray, long offset)
    {
        int dataOffset = (int)offset;
        long value = 0L;

        if(1 == ImageLoader.byteOrder)
        {
            // The value is built in an int before widening, so a set top bit still yields a
            // negative long: FF FF FF FF reads as -1.
            value =
                (((byteArray[dataOffset + 0] & 255) << 8 | byteArray[dataOffset + 1] & 255) << 8 | byteArray[dataOffset + 2] & 255) << 8 | byteArray[dataOffset + 3] & 255;
        }
        else
        {
            value =
                (((byteArray[dataOffset + 3] & 255) << 8 | byteArray[dataOffset + 2] & 255) << 8 | byteArray[dataOffset + 1] & 255) << 8 | byteArray[dataOffset + 0] & 255;
        }

        return value;
    }

    /**
     * Reads one EXIF entry value as a double, cast to the type indicated by the tag.
     *
     * @param valueOffset  byte offset of the value within exifBuffer
     * @param tagType      EXIF type code (1–12)
     */
    public static double readExifValue(long valueOffset, long tagType)
    {
        double value = 0.0D;
        int dataType = (int)tagType;
        int dataOffset = (int)valueOffset;

        switch(dataType)
        {
            case 1: // BYTE
                // The signed Java byte is used, so a stored 200 reads as -56.
                value = ImageLoader.exifBuffer[dataOffset];
                break;

            case 3: // SHORT
                value = readUint16(ImageLoader.exifBuffer, dataOffset);
                break;

            case 4: // LONG
                value = readUint32(ImageLoader.exifBuffer, dataOffset);
                break;

            case 6: // SBYTE
                value = ImageLoader.exifBuffer[dataOffset];
                break;

            case 8: // SSHORT
                // The short cast restores the sign: 0xFFFE becomes -2.
                value = ((short)readUint16(ImageLoader.exifBuffer, dataOffset));
                break;

            case 9: // SLONG
                value = readInt32(ImageLoader.exifBuffer, dataOffset);
                break;

            case 11: // FLOAT (not supported)
                value = 0.0D;
                break;

            case 12: // DOUBLE (not supported)
                value = 0.0D;
                break;

            // Types 2, 5, 7 and 10 land here and read as 0.
            default:
                break;
        }

        return value;
    }

    /**
     * Recursively walks an IFD (Image File Directory) linked list,
     * collecting the thumbnail offset/length.
     *
     * @param ifdStart     byte offset of the IFD within exifBuffer
     * @param tiffOffset   byte offset of the TIFF header within exifBuffer
     * @param exifLength   total byte length of the EXIF block
     * @param recDepth     current recursion depth (stops above 4)
     */
    private static void parseIfd(long ifdStart, long tiffOffset, long exifLength, long recDepth)
    {
        int tagCount = 0;
        long nextIfdPointer = 0L;   // Offset of the next IFD in the chain
        long jpegOffset = 0L;       // JPEGInterchangeFormat (0x0201) value
        long jpegLength = 0L;       // JPEGInterchangeFormatLength (0x0202) value

        // IFD0 is depth 0, so at most five nested or chained IFDs are read. This also stops a
        // next-IFD pointer that loops back.
        if(recDepth > 4)
            return; // Limit recursion depth

        // Number of 12-byte entries in this IFD
        tagCount = readUint16(ImageLoader.exifBuffer, ifdStart);

        // Validate there's room for tagCount entries + the 4-byte next-IFD pointer
        long endOfEntries = ifdStart + 2L + 12 * tagCount;

        // The entry table may leave room for the 4-byte next pointer, end exactly at the limit, or
        // end 2 bytes short of it. With tiffOffset 6 and exifLength 100 the limit is 106: tables
        // ending at or before 102, at 104 or at 106 pass; 103, 105 or beyond 106 do not. An
        // ifdStart past the buffer end has already thrown above, ending the scan in
        // findExifSegment's catch.
        if(!(endOfEntries + 4L <= tiffOffset + exifLength) && !(endOfEntries + 2L == tiffOffset + exifLength) && !(endOfEntries == tiffOffset + exifLength))
            return;

        // Track the furthest extent of IFD data
        if(endOfEntries > maxIfdEnd)
            maxIfdEnd = endOfEntries;

        for(int entry = 0; entry < tagCount; entry++)
        {
            long entryStart = ifdStart + 2L + 12 * entry;

            // Read the 12-byte IFD entry fields
            int tag = readUint16(ImageLoader.exifBuffer, entryStart);
            int typeId = readUint16(ImageLoader.exifBuffer, entryStart + 2L);
            long count = readUint32(ImageLoader.exifBuffer, entryStart + 4L);

            // Type 0 passes this test with size 0, so it is read inline.
            if(typeId - 1 >= 12)
                continue; // Type code beyond the size table — skip

            int bytesPerValue = tagTypeSizes[typeId];
            long totalValueBytes = count * bytesPerValue;

            long valueOffset; // Where to read the value from

            // Three SHORTs take 6 bytes, more than the 4-byte field, so their value lies at an
            // offset instead.
            if(totalValueBytes > 4L)
            {
                // Value is stored at an offset relative to tiffOffset
                valueOffset = readUint32(ImageLoader.exifBuffer, entryStart + 8L);

                // Checked against exifLength before tiffOffset is added, because the stored offset
                // is relative to the TIFF header.
                if(valueOffset + totalValueBytes > exifLength)
                    continue; // Value lies outside buffer — skip entry
                valueOffset += tiffOffset;
            }
            else
            {
                // Value fits inline in the entry's value field
                valueOffset = entryStart + 8L;
            }

            if(maxIfdEnd < totalValueBytes + valueOffset)
                maxIfdEnd = totalValueBytes + valueOffset;

            // Handle specific tags that we care about
            switch(tag)
            {
                case 34665: // ExifIFD — nested IFD, recurse into it
                case 40965: // InteropIFD
                {
                    // The sub-IFD pointer is relative to the TIFF header, like every other offset.
                    long subOffset = tiffOffset + readUint32(ImageLoader.exifBuffer, valueOffset);

                    if(subOffset >= tiffOffset && subOffset <= tiffOffset + exifLength)
                        parseIfd(subOffset, tiffOffset, exifLength, recDepth + 1);
                    break;
                }

                case 513: // JPEGInterchangeFormat — offset of thumbnail JPEG
                    // jpegOffset stays relative to the TIFF header until it is stored below. Tags
                    // 513 and 514 are kept in locals, so both must sit in the same IFD.
                    jpegOffset = (int)readExifValue(valueOffset, typeId);
                    thumbnailIfdOffset = ifdStart; // Record the start of the IFD holding this tag
                    break;

                case 514: // JPEGInterchangeFormatLength — byte length of thumbnail JPEG
                    jpegLength = (int)readExifValue(valueOffset, typeId);
                    break;

                default:
                    break;
            }
        }

        // Follow the "next IFD" pointer at the end of this IFD
        if(ifdStart + 2L + 12 * tagCount + 4L <= tiffOffset + exifLength)
        {
            // Read the 4-byte next-IFD pointer (seek past the entry table)
            long nextIfdOffset = readUint32(ImageLoader.exifBuffer, ifdStart + 2L + 12 * tagCount);

            // A pointer of 0 ends the IFD chain.
            if(nextIfdOffset > 0L)
            {
                nextIfdPointer = nextIfdOffset + tiffOffset;

                if(nextIfdPointer <= tiffOffset + exifLength && nextIfdPointer <= tiffOffset + exifLength)
                    parseIfd(nextIfdPointer, tiffOffset, exifLength, recDepth + 1);
            }
        }

        // Store the thumbnail JPEG location if valid
        if(jpegLength > 0L && jpegOffset > 0L && jpegLength + jpegOffset <= exifLength)
        {
            // This runs after the next IFD has been parsed, so a valid pair in an earlier IFD
            // overwrites one found later in the chain.
            exifDataOffset = tiffOffset + jpegOffset;
            exifDataLength = jpegLength;
        }
    }

    /**
     * Compares 'length' bytes of buffer starting at 'offset' against
     * a reference byte array.
     * @return 0 if all match, 1 if any byte differs
     */
    private static byte matchBytes(byte[] buff, int offset, byte[] testBuff, int length)
    {
        // The caller must make sure offset + length fits in buff; a short buffer throws.
        for(int i = 0; i < length; i++)
        {
            if(buff[i + offset] != testBuff[i])
                return 1;
        }

        return 0;
    }

    /**
     * Checks for the "Exif\0\0" magic string and TIFF byte-order marker
     * at the start of an APP1 segment, then kicks off IFD parsing.
     *
     * @param exifBuff   the raw APP1 segment bytes
     * @param exifLength total length of the APP1 segment
     */
    private static void parseExifHeader(byte[] exifBuff, int exifLength)
    {
        byte[] expectedHeader = { 'E', 'x', 'i', 'f', 0, 0 };
        byte[] expectedTiffType = { 'I', 'I' };
        byte[] acceptedTiffType = { 'M', 'M' };

        // Verify the "Exif\0\0" marker at offset 0
        if(matchBytes(exifBuff, 0, expectedHeader, 6) != 0)
            return;

        // TIFF header starts at offset 6 (after "Exif\0\0")
        if(matchBytes(exifBuff, 6, expectedTiffType, 2) == 0)
        {
            ImageLoader.byteOrder = 0; // Intel (little-endian): "II"
        }
        else if(matchBytes(exifBuff, 6, acceptedTiffType, 2) == 0)
        {
            ImageLoader.byteOrder = 1; // Motorola (big-endian): "MM"
        }
        else
        {
            return; // Unknown byte order marker
        }

        // Verify TIFF magic number 42 at bytes 8-9 of the segment
        if(readUint16(exifBuff, 8L) != 42)
            return;

        // IFD0 offset (relative to the TIFF start at byte 6) is stored at bytes 10-13 of the segment
        long ifd0Offset = readUint32(exifBuff, 10L);

        // Reset per file so values from an earlier image do not carry over.
        ImageLoader.maxIfdEnd = 0L;
        ImageLoader.thumbnailIfdOffset = 0L;

        // Start IFD parsing: TIFF base = offset 6 within exifBuffer
        parseIfd(6L + ifd0Offset, 6L, exifLength - 4, 0L);
    }

    /**
     * Scans JPEG segment headers looking for the APP1 (0xE1, EXIF) segment.
     * When found, calls parseExifHeader() (if shouldParse) to read the EXIF data.
     *
     * @param imageData   InputStream positioned at the start of the JPEG file
     * @param shouldParse 1 = call parseExifHeader() when APP1 found, 0 = skip
     * @return 1 if EXIF was parsed, start of scan was reached or reading failed;
     *         0 if the file is not a JPEG, ends, or has too many fill bytes
     */
    private static int findExifSegment(DataInputStream imageData, int shouldParse)
    {
        int marker = 0;
        int segmentLength;
        int returnValue = 0;

        try
        {
            // Verify JPEG SOI marker
            if(imageData.readUnsignedByte() == 255 && imageData.readUnsignedByte() == 216)
            {
                while(true)
                {
                    // Read the marker code after its 0xFF prefix bytes; give up after six
                    int paddingCount = 0;

                    // The first byte read is normally the 0xFF prefix: FF E1 reads 255 at count 0,
                    // and then E1 ends the loop. A marker byte with no 0xFF before it is taken as
                    // is.
                    for(paddingCount = 0; paddingCount < 7; paddingCount++)
                    {
                        marker = imageData.readUnsignedByte();

                        if(marker != 255)
                            break;
                        else if(paddingCount >= 6)
                            return returnValue;
                    }

                    // The length counts its own two bytes, so a length of 16 reads 14 bytes. A
                    // length below 2 makes readFully throw, and the method returns 1.
                    segmentLength = imageData.readUnsignedShort();
                    // Each segment replaces exifBuffer, so when APP1 is parsed, the buffer holds
                    // that segment.
                    ImageLoader.exifBuffer = null;
                    ImageLoader.exifBuffer = new byte[segmentLength];
                    imageData.readFully(ImageLoader.exifBuffer, 0, segmentLength - 2);
                    ++ImageLoader.jpegSegmentCount;

                    switch(marker)
                    {
                        case 217: // EOI — end of image, stop scanning
                            return returnValue;

                        case 225: // APP1 — EXIF data lives here
                            // With shouldParse 0, APP1 is skipped like any other segment.
                            if(shouldParse == 1)
                            {
                                parseExifHeader(ImageLoader.exifBuffer, segmentLength);
                                returnValue = 1;
                                return returnValue;
                            }
                            break;

                        case 218: // SOS — Start of Scan (image data begins, stop header scan)
                            // Reaching SOS without APP1 returns 1 with no thumbnail location set.
                            return 1;

                        default:
                            break;
                    }
                }
            }

            return returnValue;
        }
        catch(Exception exception) { }

        // A read failure, including an early end of file, counts as success for the caller.
        return 1;
    }

    /**
     * Opens a file from the FileConnection file system and calls
     * findExifSegment() to populate jpegSegmentCount and
     * (optionally) locate the EXIF thumbnail.
     *
     * @param imageFolder  parent directory path
     * @param image        filename within that directory
     * @param shouldParse  1 = parse the thumbnail location from EXIF
     * @return the result of findExifSegment(), or 0 if the file could not be opened
     */
    private static int readExifSegment(String imageFolder, String image, int shouldParse)
    {
        FileConnection fileConnection = null;
        DataInputStream fileInputStream = null;
        int returnValue = 0;

        try
        {
            fileConnection = (FileConnection)Connector.open("file:///" + imageFolder + image);

            if(!fileConnection.exists())
                throw new IOException("File does not exists");

            fileInputStream = fileConnection.openDataInputStream();
            returnValue = findExifSegment(fileInputStream, shouldParse);
            fileInputStream.close();
            fileConnection.close();
            fileConnection = null;
            fileInputStream = null;
        }
        catch(Exception exception) { }

        return returnValue;
    }

    /**
     * Convenience wrapper — extracts the embedded EXIF JPEG thumbnail.
     * Called by loadImage() when the full image exceeds screen dimensions
     * or could not be decoded.
     *
     * @param imageFolder  parent directory path
     * @param image        filename within that directory
     * @return thumbnail JPEG bytes, or null if the scan failed or the copy failed
     */
    private static byte[] extractThumbnail(String imageFolder, String image)
    {
        int thumbnailOffset = 0;
        int thumbnailLength = 0;
        byte[] thumbnailData;

        // shouldParse=1: locate and store the embedded thumbnail offset/length (none yet for this file)
        ImageLoader.exifDataOffset = 0L;
        ImageLoader.exifDataLength = 0L;
        // 0 only when the file cannot be opened, does not start with SOI, reaches EOI, or has too
        // many fill bytes.
        if(readExifSegment(imageFolder, image, 1) == 0)
            return null;

        // With nothing found both stay 0, and a zero-length array is returned below rather than
        // null.
        if(ImageLoader.exifDataOffset != 0L || ImageLoader.exifDataLength != 0L)
        {
            thumbnailOffset = (int)ImageLoader.exifDataOffset;
            thumbnailLength = (int)ImageLoader.exifDataLength;
        }

        try
        {
            thumbnailData = new byte[thumbnailLength];

            // Copy just the thumbnail bytes out of the larger exifBuffer
            System.arraycopy(ImageLoader.exifBuffer, thumbnailOffset, thumbnailData, 0, thumbnailLength);
            // exifBuffer is released only on a successful copy; an offset past its end throws, and
            // null is returned.
            ImageLoader.exifBuffer = null;
            return thumbnailData;
        }
        catch(Exception exception)
        {
            return null;
        }
    }
}
