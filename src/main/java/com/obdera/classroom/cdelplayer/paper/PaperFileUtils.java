/*
 * Writes marker files for a courseware to disk. createPaperXml stores an exam id and a cware id in
 * paper.xml, and saveTimePoints stores a time node list as timepoint.xml. Both write only when the
 * target file does not exist yet, so an existing file is never overwritten. Both print and swallow
 * any exception, so the caller gets no sign of failure.
 */
package com.obdera.classroom.cdelplayer.paper;

import com.obdera.framework.util.FileUtil;
import com.obdera.framework.util.StringUtil;

import java.io.File;
import java.util.List;

/**
 * 创建paperXml
 * 
 */
public class PaperFileUtils {

	public static void createPaperXml(String paperexamId, String paperName,
			String cwareId) {
		try {
			// 参数校验
			if(StringUtil.isNotEmpty(paperexamId)
					&& StringUtil.isNotEmpty(cwareId)){
				// The paperName argument is used as the directory that receives paper.xml.
				String paperPath = paperName + File.separator + "paper.xml";
				File paperFile = new File(paperPath);
					if (!paperFile.exists()) {
						// 创建文件 最后一个参数是cwId
						paperFile.createNewFile();
						// The empty file created just above is then filled by FileUtil.writeXml
						// with the exam id and the cware id.
						FileUtil.writeXml(paperPath,
								paperexamId,
								cwareId);
					}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void saveTimePoints(List<TimeNode> timeNodes, String storageFilePath) {
		try {
			// The directory is created first so the file written below has a parent.
			FileUtil.makeDirs(storageFilePath);
			String timePointPath = storageFilePath + File.separator + "timepoint.xml";
			File timePointFile = new File(timePointPath);
			if (!timePointFile.exists()) {
				if (timeNodes != null) {
					PaperXml.writeTimeList(timeNodes, timePointFile);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
