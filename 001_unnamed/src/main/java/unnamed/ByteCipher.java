/*
 * Declares a byte cipher with its algorithm name, key and IV access, a mode setter, byte
 * transformation and string decryption.
 */
package unnamed;

public interface ByteCipher
{
    public String getAlgorithm();
    public byte[] getKey();
    public byte[] getIv();
    public byte[] transform(byte[] data);
    public void setMode(String mode);
    public String decrypt(String data);
    public void setKey(String key);
    public String getName();
    public void setKeyAndIv(byte[] key, byte[] iv);
}
