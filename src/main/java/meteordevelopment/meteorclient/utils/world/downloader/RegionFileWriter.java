/*
 * Writes chunk NBT into region files, each holding 32 by 32 chunks, and keeps the files open in a
 * map keyed by region coordinates until close. Each chunk is deflated, placed in whole 4096-byte
 * sectors, then recorded in the first header sector's location table and the second sector's
 * timestamp table. All writes and the close go through one lock, so only one caller touches the
 * open files at a time. Once close has cleared the map, a later write opens the files again.
 */
package meteordevelopment.meteorclient.utils.world.downloader;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;
import java.util.zip.DeflaterOutputStream;

import meteordevelopment.meteorclient.HuntressClient;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;

public class RegionFileWriter implements Closeable {
    private static final int SECTOR_SIZE = 4096;
    private static final int HEADER_SECTORS = 2;
    private static final int COMPRESSION_ZLIB = 2;

    private final Path regionDir;
    private final Map<Long, RandomAccessFile> openRegions = new HashMap<>();
    private final ReentrantLock lock = new ReentrantLock();

    public RegionFileWriter(Path regionDir) {
        this.regionDir = regionDir;
        try {
            Files.createDirectories(regionDir);
        } catch (IOException e) {
            HuntressClient.LOG.error("Failed to create region directory: {}", regionDir, e);
        }
    }

    public void writeChunk(int chunkX, int chunkZ, CompoundTag chunkNbt) {
        lock.lock();
        try {
            byte[] compressed = compressChunkNbt(chunkNbt);
            if (compressed == null) return;

            // Arithmetic shifts pick the region, and masking with 31 picks the slot; chunk (-1,
            // 33) falls in region (-1, 1) at slot 31 + 1 * 32 = 63.
            int regionX = chunkX >> 5;
            int regionZ = chunkZ >> 5;

            RandomAccessFile raf = getOrOpenRegion(regionX, regionZ);

            int index = (chunkX & 31) + (chunkZ & 31) * 32;

            // 4-byte length + 1-byte compression type + payload
            int totalBytes = 4 + 1 + compressed.length;
            // Rounds up to whole sectors; 5000 compressed bytes make 5005 in total, which needs 2
            // sectors.
            int sectorsNeeded = (totalBytes + SECTOR_SIZE - 1) / SECTOR_SIZE;

            // Location entry: 3-byte sector offset, 1-byte sector count
            raf.seek(index * 4L);
            int headerEntry = raf.readInt();
            int existingOffset = (headerEntry >> 8) & 0xFFFFFF;
            int existingCount = headerEntry & 0xFF;

            int sectorOffset;
            // The old slot is overwritten in place only when it lies past the header and is at
            // least as large as needed; otherwise the chunk goes at the end of the file.
            if (existingOffset >= HEADER_SECTORS && existingCount >= sectorsNeeded) {
                sectorOffset = existingOffset;
            } else {
                long fileLength = raf.length();
                // The end of the file is rounded up to a sector boundary and never placed inside
                // the header; a 10000-byte file gives offset 3.
                long sectorOffsetLong = Math.max(HEADER_SECTORS, (fileLength + SECTOR_SIZE - 1) / SECTOR_SIZE);
                // The location entry has only 3 bytes for the offset, so larger offsets cannot be
                // stored.
                if (sectorOffsetLong > 0xFFFFFF) {
                    HuntressClient.LOG.error("Region file too large, cannot allocate sector offset > 16M sectors");
                    return;
                }
                sectorOffset = (int) sectorOffsetLong;
                long newLength = ((long) sectorOffset * SECTOR_SIZE) + ((long) sectorsNeeded * SECTOR_SIZE);
                raf.setLength(newLength);
            }

            raf.seek((long) sectorOffset * SECTOR_SIZE);
            // The length counts the compression-type byte as well as the payload.
            raf.writeInt(compressed.length + 1);
            raf.writeByte(COMPRESSION_ZLIB);
            raf.write(compressed);

            // Padding fills the last sector; with 5005 bytes over 2 sectors that is 3187 zero
            // bytes.
            int padding = (sectorsNeeded * SECTOR_SIZE) - totalBytes;
            if (padding > 0) {
                raf.write(new byte[padding]);
            }

            raf.seek(index * 4L);
            // The location entry is written only after the data, and the sector count keeps its
            // low 8 bits.
            raf.writeInt((sectorOffset << 8) | (sectorsNeeded & 0xFF));

            // Timestamp table follows the location table in the second header sector
            raf.seek(SECTOR_SIZE + (index * 4L));
            raf.writeInt((int) (System.currentTimeMillis() / 1000));
        } catch (IOException e) {
            HuntressClient.LOG.error("Failed to write chunk [{}, {}]", chunkX, chunkZ, e);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void close() {
        lock.lock();
        try {
            for (RandomAccessFile raf : openRegions.values()) {
                try {
                    // Each file is flushed to disk before it is closed; a failure is logged and
                    // the remaining files are still closed.
                    raf.getFD().sync();
                    raf.close();
                } catch (IOException e) {
                    HuntressClient.LOG.error("Failed to close region file", e);
                }
            }
            openRegions.clear();
        } finally {
            lock.unlock();
        }
    }

    private RandomAccessFile getOrOpenRegion(int regionX, int regionZ) throws IOException {
        // Region X goes in the high 32 bits and Z in the low 32, masked so a negative Z does not
        // sign-extend over X.
        long key = ((long) regionX << 32) | (regionZ & 0xFFFFFFFFL);

        RandomAccessFile raf = openRegions.get(key);
        if (raf != null) return raf;

        Path path = regionDir.resolve("r." + regionX + "." + regionZ + ".mca");
        boolean isNew = !Files.exists(path);

        raf = new RandomAccessFile(path.toFile(), "rw");

        try {
            if (isNew) {
                // A new file starts with two zeroed header sectors, so every location reads as
                // empty.
                raf.write(new byte[SECTOR_SIZE * HEADER_SECTORS]);
            }
        } catch (IOException e) {
            raf.close();
            throw e;
        }

        openRegions.put(key, raf);
        return raf;
    }

    private byte[] compressChunkNbt(CompoundTag nbt) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(new DeflaterOutputStream(baos));
            NbtIo.writeUnnamedTagWithFallback(nbt, dos);
            // Closing the stream finishes the deflater, so the byte array holds the complete zlib
            // data.
            dos.close();
            return baos.toByteArray();
        } catch (IOException e) {
            HuntressClient.LOG.error("Failed to compress chunk NBT", e);
            // Null tells writeChunk to skip this chunk.
            return null;
        }
    }
}
