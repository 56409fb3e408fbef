-- Database of the GSB administration program: the tables of the entities in net.cyvevan, the
-- reference rows that no screen creates, one user to log in with (admin / admin) and the account
-- that hibernate.cfg.xml connects with. Run as a MariaDB administrator; it drops gsbadmin first.
DROP DATABASE IF EXISTS gsbadmin;
CREATE DATABASE gsbadmin CHARACTER SET utf8mb4;
USE gsbadmin;

CREATE TABLE etat (
  id VARCHAR(2) NOT NULL PRIMARY KEY,
  libelle VARCHAR(30)
);

CREATE TABLE `groups` (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(100) NOT NULL
);

CREATE TABLE labos (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  nom VARCHAR(50)
);

CREATE TABLE familles (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  libelle VARCHAR(80)
);

CREATE TABLE motifs (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  libelle VARCHAR(80)
);

CREATE TABLE types_praticiens (
  id VARCHAR(3) NOT NULL PRIMARY KEY,
  libelle VARCHAR(50)
);

CREATE TABLE users (
  id VARCHAR(10) NOT NULL PRIMARY KEY,
  group_id INT NOT NULL,
  labo_id INT NOT NULL,
  nom VARCHAR(30),
  prenom VARCHAR(30),
  adresse VARCHAR(30),
  cp VARCHAR(5),
  ville VARCHAR(30),
  dateEmbauche DATE,
  username VARCHAR(50) NOT NULL,
  password VARCHAR(64) NOT NULL,
  created DATETIME NOT NULL,
  modified DATETIME NOT NULL,
  FOREIGN KEY (group_id) REFERENCES `groups` (id),
  FOREIGN KEY (labo_id) REFERENCES labos (id)
);

CREATE TABLE praticiens (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  type_praticien_id VARCHAR(3) NOT NULL,
  nom VARCHAR(30),
  prenom VARCHAR(30),
  adresse VARCHAR(50),
  cp VARCHAR(5),
  ville VARCHAR(30),
  coefNotoriete FLOAT,
  archive BOOLEAN NOT NULL,
  created DATETIME NOT NULL,
  modified DATETIME NOT NULL,
  FOREIGN KEY (type_praticien_id) REFERENCES types_praticiens (id)
);

CREATE TABLE medicaments (
  id VARCHAR(10) NOT NULL PRIMARY KEY,
  famille_id INT NOT NULL,
  nomCommercial VARCHAR(25),
  composition VARCHAR(255),
  effets VARCHAR(255),
  contreIndications VARCHAR(255),
  prixEchantillon FLOAT,
  created DATETIME NOT NULL,
  modified DATETIME NOT NULL,
  FOREIGN KEY (famille_id) REFERENCES familles (id)
);

CREATE TABLE fraisforfait (
  id VARCHAR(3) NOT NULL PRIMARY KEY,
  libelle VARCHAR(20),
  montant DECIMAL(5,2)
);

CREATE TABLE fichefrais (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  user_id VARCHAR(10) NOT NULL,
  idEtat VARCHAR(2),
  mois VARCHAR(6) NOT NULL,
  nbJustificatifs INT,
  montantValide DECIMAL(10,2),
  dateModif DATE,
  FOREIGN KEY (user_id) REFERENCES users (id),
  FOREIGN KEY (idEtat) REFERENCES etat (id)
);

CREATE TABLE fichefraisarchive (
  id INT NOT NULL PRIMARY KEY,
  user_id VARCHAR(10) NOT NULL,
  idEtat VARCHAR(2) NOT NULL,
  mois INT NOT NULL,
  nbJustificatifs INT NOT NULL,
  montantValide INT NOT NULL,
  dateModif INT NOT NULL,
  FOREIGN KEY (user_id) REFERENCES users (id),
  FOREIGN KEY (idEtat) REFERENCES etat (id)
);

CREATE TABLE lignefraisforfait (
  idFichefrais INT NOT NULL,
  idFraisForfait VARCHAR(3) NOT NULL,
  quantite INT,
  PRIMARY KEY (idFichefrais, idFraisForfait),
  FOREIGN KEY (idFichefrais) REFERENCES fichefrais (id),
  FOREIGN KEY (idFraisForfait) REFERENCES fraisforfait (id)
);

CREATE TABLE lignefraishorsforfait (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  idFichefrais INT,
  libelle VARCHAR(100),
  dateHF DATE NOT NULL,
  montant DECIMAL(10,2),
  FOREIGN KEY (idFichefrais) REFERENCES fichefrais (id)
);

CREATE TABLE rapports_visites (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  user_id VARCHAR(10) NOT NULL,
  motif_id INT NOT NULL,
  praticien_id INT NOT NULL,
  num INT NOT NULL,
  date DATE NOT NULL,
  bilan VARCHAR(255),
  autreMotif VARCHAR(30) NOT NULL,
  remplacant VARCHAR(30) NOT NULL,
  created DATETIME NOT NULL,
  modified DATETIME NOT NULL,
  FOREIGN KEY (user_id) REFERENCES users (id),
  FOREIGN KEY (motif_id) REFERENCES motifs (id),
  FOREIGN KEY (praticien_id) REFERENCES praticiens (id)
);

CREATE TABLE offrirs (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  user_id VARCHAR(10) NOT NULL,
  medicament_id VARCHAR(10) NOT NULL,
  rapports_visite_id INT NOT NULL,
  offQte INT,
  created DATETIME NOT NULL,
  modified DATETIME NOT NULL,
  FOREIGN KEY (user_id) REFERENCES users (id),
  FOREIGN KEY (medicament_id) REFERENCES medicaments (id),
  FOREIGN KEY (rapports_visite_id) REFERENCES rapports_visites (id)
);

CREATE TABLE presentations (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  rapports_visite_id INT NOT NULL,
  medicament_id VARCHAR(10) NOT NULL,
  FOREIGN KEY (rapports_visite_id) REFERENCES rapports_visites (id),
  FOREIGN KEY (medicament_id) REFERENCES medicaments (id)
);

INSERT INTO etat (id, libelle) VALUES
  ('CR', 'Fiche créée'), ('CL', 'Saisie clôturée'), ('VA', 'Validée'), ('RB', 'Remboursée');
INSERT INTO `groups` (name) VALUES ('Administrateurs'), ('Visiteurs'), ('Délégués');
INSERT INTO labos (nom) VALUES ('Galaxy'), ('Swiss Bourdin');
INSERT INTO familles (libelle) VALUES ('Antalgique'), ('Antibiotique'), ('Antiviral');
INSERT INTO motifs (libelle) VALUES ('Périodicité'), ('Nouveauté'), ('Sollicitation');
INSERT INTO types_praticiens (id, libelle) VALUES
  ('MH', 'Médecin hospitalier'), ('MV', 'Médecin de ville'), ('PH', 'Pharmacien');
-- password: the hex SHA-256 of 'admin', as LoginController.getHashedPassword gives it
INSERT INTO users (id, group_id, labo_id, nom, prenom, adresse, cp, ville, dateEmbauche,
  username, password, created, modified) VALUES
  ('a001', 1, 1, 'Martin', 'Claire', '3 rue des Lilas', '75011', 'Paris', '2020-01-06',
   'admin', '8c6976e5b5410415bde908bd4dee15dfb167a9c873fc4bb8a81f6f2ab448a918', NOW(), NOW());

CREATE USER IF NOT EXISTS 'gsbadmin'@'localhost' IDENTIFIED BY 'gsbadmin';
CREATE USER IF NOT EXISTS 'gsbadmin'@'127.0.0.1' IDENTIFIED BY 'gsbadmin';
CREATE USER IF NOT EXISTS 'gsbadmin'@'::1' IDENTIFIED BY 'gsbadmin';
GRANT ALL PRIVILEGES ON gsbadmin.* TO 'gsbadmin'@'localhost';
GRANT ALL PRIVILEGES ON gsbadmin.* TO 'gsbadmin'@'127.0.0.1';
GRANT ALL PRIVILEGES ON gsbadmin.* TO 'gsbadmin'@'::1';
