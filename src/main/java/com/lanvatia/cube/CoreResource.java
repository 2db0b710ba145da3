/*
 * Describes one scoring core's resource directory. The type-only constructor looks for it under
 * the configured save path: if the directory named after the type is absent, it unpacks a matching
 * zip into it and deletes the zip. It then reads conf.xml there to fill resDir, name and the lm
 * and bin fields. The full constructor takes every value directly, including a version and an
 * expiration, and cloning is refused.
 */
package com.lanvatia.cube;

import com.lanvatia.EngineConfig;
import com.lanvatia.core.CoreType;
import com.lanvatia.cube.output.ResourceBase;
import com.lanvatia.cube.util.FileUtils2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public final class CoreResource extends ResourceBase {
    private String bin;
    private CoreType coreType;
    private String lm;
    private String version;

    private EngineConfig getGlobalConfig() {
        return EngineConfig.getInstance();
    }

    public String getBin() {
        return this.bin;
    }

    public void setBin(String bin) {
        this.bin = bin;
    }

    public String getLm() {
        return this.lm;
    }

    public void setLm(String lm) {
        this.lm = lm;
    }

    public String getVersion() {
        return this.version;
    }

    public CoreType getCoreType() {
        return this.coreType;
    }

    public void setCoreType(CoreType coreType) {
        this.coreType = coreType;
    }

    public CoreResource(CoreType type) {
        // A null type leaves every field unset, coreType included.
        if (type == null) {
            return;
        }
        setCoreType(type);
        String savePath = getGlobalConfig().getSavePath();
        // Without a save path there is nowhere to look, so only coreType is set and resDir stays
        // null.
        if (savePath == null || "".equals(savePath)) {
            return;
        }
        // For example, save path "/data/res" and a type string "t" give the directory /data/res/t
        // and the archive /data/res/t.zip.
        File binDir = new File(savePath, type.getType());
        if (!binDir.exists()) {
            String zipName = String.format("%s.zip", type.getType());
            File destFile = new File(savePath, zipName);
            if (!destFile.exists()) {
                // With neither the directory nor the archive present, the resource stays
                // unlocated.
                return;
            }
            try {
                FileInputStream fis = new FileInputStream(destFile);
                FileUtils2.unzip(fis, binDir);
                // The zip is removed only after a successful unzip; on an I/O failure it stays and
                // the partly written directory is deleted instead, so a later construction retries
                // from the archive.
                destFile.delete();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e2) {
                e2.printStackTrace();
                FileUtils2.deleteDir(binDir);
            }
        }
        // Also reached after a failed unzip; this check stops parsing when the directory was
        // removed or never created.
        if (binDir.exists() && binDir.isDirectory()) {
            File conf = new File(binDir, "conf.xml");
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                // refuse external entities where the parser supports these features
                try {
                    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (ParserConfigurationException ignored) {
                }
                Document doc;
                try (FileInputStream confIn = new FileInputStream(conf)) {
                    doc = factory.newDocumentBuilder().parse(confIn);
                }
                // Only the first bin element is read, and resDir and name are set together, so a
                // conf.xml without bin leaves resDir null.
                NodeList binNode = doc.getElementsByTagName("bin");
                if (binNode != null && binNode.getLength() > 0) {
                    String binName = binNode.item(0).getTextContent();
                    setResDir(binDir.getAbsolutePath());
                    setName(binName);
                }
                NodeList lmNode = doc.getElementsByTagName("lm");
                if (lmNode != null && lmNode.getLength() > 0) {
                    String lmName = lmNode.item(0).getTextContent();
                    setLm(binDir.getAbsolutePath());
                    setBin(lmName);
                }
            } catch (Exception ex) {
                // Any read or parse failure, such as a missing conf.xml, is printed and leaves the
                // fields as far as they were already set.
                ex.printStackTrace();
            }
        }
    }

    public CoreResource(CoreType coreType, String resDir, String bin, String version, long expiration) {
        super(resDir, bin);
        setCoreType(coreType);
        this.version = version;
        this.expiration = expiration;
    }

    /**
     * Every clone attempt fails, so a resource can't be duplicated through clone.
     */
    @Override // java.lang.Object
    protected final Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }

    @Override
    public String toString() {
        return "resDir:" + this.resDir + "  name:" + this.name;
    }
}
