/*
 * Converts a string to a stored text form and back. encode deflates the UTF-8 bytes,
 * Base64-encodes them without line wraps and inserts four random capital letters at fixed
 * positions; decodeString removes those four characters, Base64-decodes and inflates. The two
 * noise methods must stay exact mirrors, because removeNoise locates the inserted characters only
 * from the noisy length. Failures are printed and turned into null instead of being thrown.
 */
package com.sm.multiplecache.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Random;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

/**
 * This class is the <b>CacheCodec</b>,it compresses and Base64-encodes cache strings with added noise characters.
 */
public class CacheCodec{
    public CacheCodec(){

    }

    public static String encode(String input){

        if(input == null) {
            return null;
        }

        byte[] compressByte = null;
        StringBuilder base64String = null;
        try {
            compressByte = deflateString(input);
            // If deflating or encoding throws, base64String stays null, addNoise returns null, and
            // encode yields null.
            base64String = new StringBuilder(new String(Base64.encode(compressByte, Base64.NO_WRAP), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        input = addNoise(base64String);

        return input;
    }

    private static String addNoise(StringBuilder input){
        if(input == null){
            return null;
        }

        try {
            // nextInt(25) yields 0 to 24, so each noise character is a capital letter from A to Y;
            // each of the two letters is inserted twice.
            char headChar = (char) (new Random().nextInt(25) + 65);
            char endChar = (char) (new Random().nextInt(25) + 65);

            int length = input.length();
            // Strings of five characters or fewer come back unchanged, with no noise added.
            if (length > 5) {

                // Insert positions come from the original length while the builder grows; for
                // length 8 the letters go in at 2, 3, 5 and 7, giving length 12.
                input.insert(2, headChar);
                input.insert((length / 2) - 1,headChar);
                input.insert((length / 2) + 1,endChar);
                input.insert((length - 1) , endChar);


            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return input.toString();
    }

    public static String decode(byte[] inputData){

        try {
            // inflate returns null on an IOException, so that case is checked before building the
            // string.
            byte[] newByte = inflate(inputData);

            if(newByte == null){
                return null;
            }

            return new String(newByte,"UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String decodeString(String inputString){

        if(inputString == null){
            return null;
        }

        String decodeStr = null;

        try {
            inputString = removeNoise(inputString);

            // A Base64 decoding error is caught below and null is returned.
            decodeStr = decode(Base64.decode(inputString.getBytes("UTF-8"), Base64.NO_WRAP));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return decodeStr;
    }

    public static byte[] inflate(byte[] inputBytes){

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        InflaterInputStream inflaterInputStream = null;

        try {
            inflaterInputStream = new InflaterInputStream(new ByteArrayInputStream(inputBytes));
            byte[] buffer = new byte[8192];
            int count;
            // The loop ends when read reports end of stream (-1); every chunk of decompressed
            // bytes is appended in order.
            while ((count = inflaterInputStream.read(buffer)) > 0) {
                outputStream.write(buffer,0,count);
            }
            // The finally block closes both streams before this value reaches the caller; on an
            // IOException the method returns null instead.
            return outputStream.toByteArray();
        }catch (IOException e){
            e.printStackTrace();
        }finally {
            try {
                outputStream.close();
                if(inflaterInputStream != null){
                    inflaterInputStream.close();
                }
            }catch (IOException e){
                e.printStackTrace();
            }

        }


        return null;


    }

    public static byte[] deflateString(String inputString){

        try {
            // UTF-8 is fixed here and in decode, so characters survive the round trip.
            return deflate(inputString.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static byte[] deflate(byte[] inputBytes){

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        DeflaterOutputStream gzipout = null;

        try {
            gzipout = new DeflaterOutputStream(baos);
            gzipout.write(inputBytes);
            gzipout.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {

            try {
                if(gzipout != null){
                    gzipout.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }


        // Taken after close() so the deflater's final block is included; if writing failed,
        // whatever bytes were produced are still returned.
        return  baos.toByteArray();
    }

    private static String removeNoise(String input){
        try {
            int length = input.length();
            if (length > 5) {
                StringBuilder builder = new StringBuilder(input);
                // 还原为加噪声前的长度
                length -= 4;
                builder.deleteCharAt(length - 1);
                builder.deleteCharAt(length / 2 + 1);
                builder.deleteCharAt(length / 2 - 1);
                builder.deleteCharAt(2);
                return builder.toString();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Inputs of five characters or fewer are returned as is, matching addNoise, which leaves
        // short strings untouched.
        return input;
    }
}
